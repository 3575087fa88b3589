package com.ralmero.baselib.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.R;
import com.ralmero.baselib.widget.DanMuDialog;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen: sets the layout of getLayoutId and binds it, applies the status-bar hooks to the immersion bar,
 * runs initParams, initImmersionBar, initPlayer and initData, then shows getTitleText in the layout's tv_title (a layout
 * without one gets the title bar; iv_back closes the screen) and applies the title-bar hooks to R.id.toolbar,
 * tv_title, iv_back and R.id.toolbarRightTv, then runs initView, initListener and requestData in that order. With isRegisterEventBus it is registered on the EventBus while it
 * lives, and it is on BaseAppManager's stack from creation to destruction.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    public final String TAG = getClass().getSimpleName();

    private Unbinder mUnBinder;

    private DanMuDialog danMuDialog;

    /** The layout's R.id.toolbar when it is a Toolbar, else null. */
    protected Toolbar toolbar;

    /** The title bar's right text (R.id.toolbarRightTv), showing getRightText; null without one. */
    protected TextView rightButton;

    protected abstract int getLayoutId();

    /**
     * Reads the screen's intent and sets up its presenters, before any view is filled.
     */
    protected void initParams() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * Requests the screen's data, last of the set-up hooks.
     */
    protected void requestData() {
    }

    /**
     * The base status bar: skipped when isImmersionBarEnabled is false; otherwise it takes the
     * screen's status-bar colour, transparency, dark font, fitsSystemWindows and navigation-bar colour.
     */
    protected void initImmersionBar() {
        if (!isImmersionBarEnabled()) {
            return;
        }
        ImmersionBar bar = ImmersionBar.with(this).navigationBarWithKitkatEnable(false)
                .fitsSystemWindows(isFitsSystemWindows()).statusBarDarkFont(isStatusBarDark(), 0.2f);
        if (getStatusBarColor() != 0) {
            bar.statusBarColor(getStatusBarColor());
        }
        if (useTransparentStatusBar()) {
            bar.transparentStatusBar();
        }
        if (getNavigationBarColor() != 0) {
            bar.navigationBarColorInt(getNavigationBarColor());
        }
        bar.init();
    }

    /** A screen that lays itself out under the status bar answers false; its own initImmersionBar still runs. */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /** A colour resource for the status bar, 0 for ImmersionBar's own. */
    protected int getStatusBarColor() {
        return 0;
    }

    protected boolean useTransparentStatusBar() {
        return false;
    }

    protected boolean isStatusBarDark() {
        return false;
    }

    protected boolean isFitsSystemWindows() {
        return false;
    }

    /** A colour value for the navigation bar, 0 for ImmersionBar's own. */
    protected int getNavigationBarColor() {
        return 0;
    }

    protected String getTitleText() {
        return null;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
        if (isFullScreen()) {
            setFullScreen(true);
        }
        if (isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        onPreCreate();
        setContentView(getLayoutId());
        if (isBindButterKnife()) {
            mUnBinder = ButterKnife.bind(this);
        }
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        initParams();
        initImmersionBar();
        initPlayer();
        initData();
        initTitleBar();
        initView();
        initListener();
        requestData();
    }

    /**
     * After initData, which reads what getTitleText may name: a layout with no tv_title gets the
     * title bar (layout_title_bar) under its status-bar spacer when the screen gives a title; the layout's
     * toolbarRightTv moves into it, after tv_title.
     */
    private void initTitleBar() {
        View added = null;
        if (isTitleBarVisible() && !TextUtils.isEmpty(getTitleText()) && findViewById(R.id.tv_title) == null) {
            ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            int spacer = root.getChildAt(0).getId();
            added = getLayoutInflater().inflate(R.layout.layout_title_bar, root, false);
            root.addView(added, spacer == R.id.view_status || spacer == R.id.status_view ? 1 : 0);
            View right = findViewById(R.id.toolbarRightTv);
            if (right != null) {
                ((ViewGroup) right.getParent()).removeView(right);
                ((ViewGroup) added).addView(right);
            }
        }
        View title = findViewById(R.id.tv_title);
        if (title instanceof TextView && !TextUtils.isEmpty(getTitleText())) {
            ((TextView) title).setText(getTitleText());
        }
        if (title instanceof TextView && getTitleTextColor() != 0) {
            ((TextView) title).setTextColor(getTitleTextColor());
        }
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
            if (!isShowBack()) {
                back.setVisibility(View.GONE);
            }
            if (back instanceof ImageView && getBackIconRes() != 0) {
                ((ImageView) back).setImageResource(getBackIconRes());
            }
        }
        View bar = findViewById(R.id.toolbar);
        if (bar != null) {
            if (!isToolbarShown() && bar != added) {
                bar.setVisibility(View.GONE);
            }
            if (getTitleBarColorRes() != 0) {
                bar.setBackgroundResource(getTitleBarColorRes());
            }
            if (bar instanceof Toolbar) {
                toolbar = (Toolbar) bar;
            }
        }
        View right = findViewById(R.id.toolbarRightTv);
        if (right instanceof TextView) {
            rightButton = (TextView) right;
            if (showRightAction()) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(getRightText());
            }
            if (getRightTextColor() != 0) {
                rightButton.setTextColor(getRightTextColor());
            }
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityAndFinish(Class<?> cls) {
        openActivity(cls);
        finish();
    }

    /**
     * Sets up the screen's video player, after the immersion bar and before initView.
     */
    protected void initPlayer() {
    }

    /**
     * Screens say here whether the layout's title bar (R.id.toolbar) shows, how much height a title
     * bar takes and whether a swipe closes them; the base screen has no swipe-back, so nothing
     * reads isSwipeBackEnabled yet.
     */
    protected boolean isToolbarShown() {
        return true;
    }

    /** Whether the title bar that the base adds to a layout without tv_title shows (isToolbarShown hides the layout's own). */
    protected boolean isTitleBarVisible() {
        return true;
    }

    /** A colour resource for the title bar's background, 0 to keep the layout's. */
    protected int getTitleBarColorRes() {
        return 0;
    }

    /** A colour value for tv_title, 0 to keep the layout's. */
    protected int getTitleTextColor() {
        return 0;
    }

    protected boolean isShowBack() {
        return true;
    }

    /** An image resource for iv_back, 0 to keep the layout's. */
    protected int getBackIconRes() {
        return 0;
    }

    /** The text of the title bar's right button, shown when showRightAction. */
    protected String getRightText() {
        return null;
    }

    protected boolean showRightAction() {
        return !TextUtils.isEmpty(getRightText());
    }

    /** A colour value for the right button, 0 to keep the layout's. */
    protected int getRightTextColor() {
        return 0;
    }

    protected boolean isKeepScreenOn() {
        return false;
    }

    protected boolean isBindButterKnife() {
        return true;
    }

    /** Runs in onCreate before the layout is set. */
    protected void onPreCreate() {
    }

    /** Runs last in onDestroy. */
    protected void onPostDestroy() {
    }

    protected int getTitleBarHeight() {
        return 0;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public DanMuDialog getDanMuDialog() {
        return danMuDialog;
    }

    public void setDanMuDialog(DanMuDialog danMuDialog) {
        this.danMuDialog = danMuDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        danMuDialog = null;
        onPostDestroy();
    }
}

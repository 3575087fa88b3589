package com.ralmero.baselib.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.R;
import com.ralmero.baselib.widget.DanMuDialog;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen: sets the layout of getLayoutId and binds it, shows getTitleText in the layout's
 * tv_title (iv_back closes the screen), then runs initParams, initImmersionBar, initView,
 * initData, initListener and requestData in that order. With isRegisterEventBus it is registered on the EventBus while it
 * lives, and it is on BaseAppManager's stack from creation to destruction.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    public final String TAG = getClass().getSimpleName();

    private Unbinder mUnBinder;

    private DanMuDialog danMuDialog;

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
     * A screen that lays itself out under the status bar answers false.
     */
    protected boolean useBaseImmersionBar() {
        return true;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).navigationBarWithKitkatEnable(false).init();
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
        setContentView(getLayoutId());
        mUnBinder = ButterKnife.bind(this);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        View title = findViewById(R.id.tv_title);
        if (title instanceof TextView && !TextUtils.isEmpty(getTitleText())) {
            ((TextView) title).setText(getTitleText());
        }
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        initParams();
        if (useBaseImmersionBar()) {
            initImmersionBar();
        }
        initPlayer();
        initView();
        initData();
        initListener();
        requestData();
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
     * Screens say here whether they keep a toolbar, how much height a title bar takes and whether
     * a swipe closes them; the base screen draws neither, so nothing reads these yet.
     */
    protected boolean isToolbarShown() {
        return true;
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
    }
}

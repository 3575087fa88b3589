/*
 * Shows the youth-mode description screen, with a button leading to the password screen. The
 * intent extras set the mode. "disable_time" hides the title bar and makes back require a double
 * press. "enable_youth_model" picks the button and hint texts and is passed on when the button is
 * clicked. initData logs the user in first if needed.
 */
package com.ralmero.live.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.live.R;
import com.ralmero.live.helper.YqLoginHelper;
import com.ralmero.live.helper.YzUserManager;

public class YouthDescriptionActivity extends BaseActivity {

    @BindView(R.id.status_view)
    public View mStatusView;
    @BindView(R.id.tv_commit)
    public TextView mTvCommit;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;

    @Override
    public int getLayoutId() {
        return R.layout.live_activity_youth_description;
    }

    /**
     * A zero height removes the title bar area when time is disabled.
     */
    @Override
    public int getTitleBarHeight() {
        return isTimeDisabled() ? 0 : super.getTitleBarHeight();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }


    @Override
    public String getTitleText() {
        return getString(R.string.youth_model);
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarView(mStatusView)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    public long lastBackPressTime;

    /**
     * When time is disabled, a back press more than 3000 ms after the last one only shows a toast
     * and is consumed. With lastBackPressTime starting at 0, the first press always shows the
     * toast, and a second press 2000 ms later reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTimeDisabled()) {
                if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                    ToastUtils.showShort("再按一次退出应用");
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        loginUser();
        mTvCommit.setText(isYouthModelEnabled() ? R.string.enable_youth_model : R.string.disable_youth_model);
        mTvHint.setText(isYouthModelEnabled() ? R.string.enable_youth_model_hint : R.string.disable_youth_model_hint);
    }

    /**
     * Skips the login when a session already exists; the result is only reported by a toast on
     * failure or a debug log on success.
     */
    public final void loginUser() {
        if (YzUserManager.isLoggedIn()) {
            return;
        }
        // Concatenating with "" turns the uid into the string the login call takes.
        YqLoginHelper.getInstance().login("" + UserManager.getUid(),
                UserManager.getToken(), UserManager.getImId(), UserManager.getImToken(), new YqLoginHelper.OnLoginStateChangeListener() {
                    @Override
                    public void onLoginFailed() {
                        ToastUtils.showShort("用户登录失败");
                    }

                    @Override
                    public void onLoginSuccess() {
                        LogUtils.logDebug("0406", "椰趣登录成功");
                    }
                });
    }

    /**
     * Missing extra reads as false, so normal back handling and title bar.
     */
    public final boolean isTimeDisabled() {
        return getIntent().getBooleanExtra("disable_time", false);
    }

    /**
     * Missing extra reads as true, so the enable texts are shown by default.
     */
    public final boolean isYouthModelEnabled() {
        return getIntent().getBooleanExtra("enable_youth_model", true);
    }

    /**
     * Passes the same mode flag on, so the password screen acts on the mode this screen describes.
     */
    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        YouthPasswordActivity.start(this, isYouthModelEnabled());
    }
}

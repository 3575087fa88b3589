/*
 * Runs the youth-mode password screen in one of two flows, chosen by the boolean extra
 * enable_youth_model, which defaults to true. To enable youth mode, the user enters a password
 * twice. The first complete entry is kept in mFirstPassword, and a matching second entry goes to
 * the presenter's setPassword. To disable it, a single complete entry goes to checkPassword.
 * Success in either flow ends in finishWithSuccess, which stores the new state, closes the other
 * activities and opens the screen that matches that state.
 */
package com.ralmero.live.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.live.R;
import com.ralmero.live.R2;
import com.ralmero.live.contract.YQContract;
import com.ralmero.live.helper.BridgeHelper;
import com.ralmero.live.helper.YouthHelper;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.live.presenter.YouthPasswordPresenter;
import com.ralmero.live.widget.PasswordEditText;

public class YouthPasswordActivity extends BaseActivity implements YQContract.YouthPasswordView {

    public static final String TAG = "YouthPasswordActivity";
    @BindView(R2.id.status_view)
    public View mStatusView;
    @BindView(R2.id.tv_title)
    public TextView mTvTitle;
    @BindView(R2.id.tv_action_hint)
    public TextView mTvActionHint;
    @BindView(R2.id.password_view)
    public PasswordEditText mPasswordView;
    @BindView(R2.id.tv_password_hint)
    public TextView mTvPasswordHint;
    @BindView(R2.id.tv_forget)
    public TextView mTvForget;
    @BindView(R2.id.tv_contract)
    public TextView mTvContract;

    /**
     * Passing false starts the single-entry disable flow; true starts the two-entry setup flow.
     */
    public static void start(Context context, boolean enableYouth) {
        Intent intent = new Intent(context, YouthPasswordActivity.class);
        intent.putExtra("enable_youth_model", enableYouth);
        context.startActivity(intent);
    }

    public YouthPasswordPresenter mPresenter;
    //是否启用青少年模式
    public boolean mEnableYouthModel;
    /**
     * Null or empty while on the first entry step, and non-empty while waiting for the confirming
     * entry.
     */
    public String mFirstPassword;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_activity_youth_password;
    }

    @Override
    public void initPlayer() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing extra means the enable flow.
        boolean enablePasswords = intent.getBooleanExtra("enable_youth_model", true);
        mEnableYouthModel = enablePasswords;
        //启用青少年模式输入2次密码，禁用输入1次
        mTvTitle.setText(enablePasswords ? R.string.setting_password : R.string.disable_youth_model);
        mTvActionHint.setText(mEnableYouthModel ?
                R.string.please_input_four_num_password : R.string.please_input_password);
        mTvPasswordHint.setText(mEnableYouthModel ?
                R.string.twice_input_password_different : R.string.input_password_error);

        mTvPasswordHint.setVisibility(View.INVISIBLE);
        // The forget and contract links are shown only in the disable flow.
        mTvForget.setVisibility(mEnableYouthModel ? View.INVISIBLE : View.VISIBLE);
        mTvContract.setVisibility(mEnableYouthModel ? View.INVISIBLE : View.VISIBLE);

        mPasswordView.setPasswordListener(new PasswordEditText.PasswordListener() {
            @Override
            public void onPasswordChange(boolean isPasswordComplete) {
                if (isPasswordComplete) {
                    //启用青少年模式，输入2次密码，再设置密码
                    if (mEnableYouthModel) {
                        //先捕获第一次密码
                        boolean capturePassword = !hasFirstPassword();
                        if (capturePassword) {
                            captureFirstPassword();
                        } else {
                            String firstPassword = mFirstPassword;
                            if (firstPassword.equals(mPasswordView.getPassword())) {
                                getPresenter().setPassword(mFirstPassword);
                            } else {
                                // On a mismatch the first password is kept, so the user stays on
                                // the confirm step and only the confirming entry is retried.
                                showPasswordError();
                            }
                        }
                    }

                    //禁用青少年模式，只需输入1次密码，验证正确即可
                    else {
                        getPresenter().checkPassword(mPasswordView.getPassword());
                    }

                } else {
                    //输入密码不完整时，隐藏提示
                    if (mTvPasswordHint.getVisibility() == View.VISIBLE && mPasswordView.getPasswordLength() > 0) {
                        mTvPasswordHint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }


    public final void captureFirstPassword() {
        mFirstPassword = mPasswordView.getPassword();
        mTvTitle.setText(R.string.confirm_password);
        mTvActionHint.setText(R.string.please_input_password_again);
        mPasswordView.clearPassword();
        mTvPasswordHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Back returns here from the confirm step, dropping the first entry so the user starts over.
     */
    public final void resetToSetupStep() {
        mFirstPassword = null;
        mTvTitle.setText(R.string.setting_password);
        mTvActionHint.setText(R.string.please_input_four_num_password);
        mPasswordView.clearPassword();
        mTvPasswordHint.setVisibility(View.INVISIBLE);
    }

    /**
     * The youth-mode flag is stored before any screen opens, so the screen launched next sees the
     * new state.
     */
    public final void finishWithSuccess() {
        YzUserManager.setYouthModelEnabled(mEnableYouthModel);
        BaseAppManager.getInstance().finishAllActivity();
        // Takes this screen off the manager's list; the finish call at the end closes it after the
        // next screen has been launched.
        BaseAppManager.getInstance().removeActivity(this);
        if (mEnableYouthModel) {
            YouthHelper.launch(this);
        } else {
            // If no bridge is registered, the screen just closes without opening the main screen.
            if (BridgeHelper.getBridge() != null) {
                BridgeHelper.getBridge().toMain(this);
            }
        }
        finish();
    }

    public final boolean hasFirstPassword() {
        return !TextUtils.isEmpty(mFirstPassword);
    }

    public final void showPasswordError() {
        mTvPasswordHint.setVisibility(View.VISIBLE);
        mPasswordView.clearPassword();
    }

    public final YouthPasswordPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new YouthPasswordPresenter();
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    @Override
    public void finish() {
        mPasswordView.showKeyboard();
        super.finish();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(mStatusView)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(false, 21)
                .init();
    }

    /**
     * In the enable flow, back from the confirm step goes back to the first step; in every other
     * case it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mEnableYouthModel) {
            if (hasFirstPassword()) {
                resetToSetupStep();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCheckPasswordFailed() {
        showPasswordError();
    }

    @Override
    public void onCheckPasswordSuccess() {
        finishWithSuccess();
    }

    @Override
    public void onSetPasswordFailed() {

    }

    @Override
    public void onSetPasswordSuccess() {
        finishWithSuccess();
    }

    @OnClick(R2.id.tv_cancel)
    public void onViewClicked(View view) {
        // The cancel view behaves exactly like the back key.
        if (view.getId() == R.id.tv_cancel) {
            onBackPressed();
        }
    }
}

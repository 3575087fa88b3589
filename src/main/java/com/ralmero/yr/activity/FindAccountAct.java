/*
 * Lets a user recover an account with a phone number and an SMS code. The get-code button checks
 * the number, shows a loading dialog and hands the number to SendCodePresenterImpl, which answers
 * through onSendCodeSuccess or onSendCodeFailure; success starts a 60-second countdown that keeps
 * the button disabled. The submit button checks that both fields are non-empty, shows the same
 * loading dialog and posts a FindAccountRequestBean. A successful reply opens a FindAccountDialog
 * with the returned id and nickname, and confirming it posts RefreshMineDataEvent and closes the
 * screen. The presenter must be attached in initParams before any click reaches it.
 */
package com.ralmero.yr.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.widget.FindAccountDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.FindAccountRequestBean;
import com.ralmero.yr.bean.FindAccountResponse;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshMineDataEvent;
import com.ralmero.yr.presenter.SendCodePresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 找回账户页面
 */
public class FindAccountAct extends BaseActivity implements AppContract.SendCodeView {

    /**
     * Filled in by FindAccountAct_ViewBinding from these ids and set back to null by its unbind,
     * which is why the tvGetCode helpers at the end check for null.
     */
    @BindView(R.id.view_status)          View viewStatus;
    @BindView(R.id.etPhone)              EditText etPhone;
    @BindView(R.id.etCode)               EditText etCode;
    @BindView(R.id.tvGetCode)            TextView tvGetCode;
    @BindView(R.id.tv_login)             TextView tvLogin;

    private SendCodePresenterImpl sendCodePresenter;
    /**
     * Subscription of the running countdown, stored in onSubscribe and reset to null on completion
     * or error; it is only touched inside startTimer's observer.
     */
    private Disposable timerDisposable;

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "找回账户";
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_find_account;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips ImmersionBar setup when the activity is already finishing or viewStatus was not
        // bound, since the status bar is anchored to that view.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public void initParams() {
        sendCodePresenter = new SendCodePresenterImpl();
        sendCodePresenter.attachView(this);
    }

    @Override
    public void initListener() {
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast before any request is made.
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // The loading dialog opened here is dismissed in requestFindAccount's onCatchNext
                // or onError.
                MLoadingDialog.showDefault(FindAccountAct.this);
                requestFindAccount(phone, code);
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // Only a number passing isPhoneValid reaches the presenter; the dialog shown here
                // is dismissed in onSendCodeSuccess or onSendCodeFailure.
                if (isPhoneValid(phone)) {
                    MLoadingDialog.showDefault(FindAccountAct.this);
                    sendCodePresenter.sendCode(phone);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
            }
        });
    }

    @Override
    public void onSendCodeSuccess(SendCodeBean bean) {
        MLoadingDialog.dismissFor(FindAccountAct.this);
        startTimer();
    }

    @Override
    public void onSendCodeFailure(int code, String msg) {
        MLoadingDialog.dismissFor(FindAccountAct.this);
        ToastUtils.showShort(msg);
    }

    public void startTimer() {
        // The button is disabled before counting starts. interval(0, 1 s) emits 0, 1, 2, … with
        // the first value at once, and take(61) keeps 0 through 60, so the label runs from 60S at
        // aLong 0 down to 0S at aLong 60, about 60 seconds in all, before onComplete enables the
        // button again.
        setGetCodeEnabled(false);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        setGetCodeText("重新发送(" + (60 - aLong) + "S)");
                    }

                    @Override
                    public void onComplete() {
                        setGetCodeText("重新发送");
                        setGetCodeEnabled(true);
                        timerDisposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the button is enabled again so a new code can be requested, and
                        // the stored subscription is disposed and dropped.
                        setGetCodeEnabled(true);
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                            timerDisposable = null;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }
                });
    }

    private boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        // Accepts exactly 11 digits with a leading 1: "12345678901" matches, while a 10-digit
        // string or one starting with 2 does not.
        return phone.matches("^[1]\\d{10}$");
    }

    private void requestFindAccount(String phone, String code) {
        FindAccountRequestBean requestBean = new FindAccountRequestBean();
        requestBean.setPhone(phone);
        requestBean.setCode(code);

        ServiceFactory.createDefaultService(AppApiService.class)
                .findAccount(requestBean)
                .compose(new RemoteTransformer<FindAccountResponse>(this))
                .subscribe(new ToastObserver<FindAccountResponse>(this) {
                    @Override
                    public void onCatchNext(FindAccountResponse response) throws Exception {
                        MLoadingDialog.dismissFor(FindAccountAct.this);
                        // The dialog shows the id and nickname from the reply; only its confirm
                        // listener posts RefreshMineDataEvent and finishes this activity.
                        FindAccountDialog.Builder builder = new FindAccountDialog.Builder(FindAccountAct.this);
                        builder.setUserId(response.getId());
                        builder.setUserName(response.getNickname());
                        builder.setConfirmListener(new FindAccountDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // 通知我的页面刷新
                                EventBus.getDefault().post(new RefreshMineDataEvent());
                                // 关闭当前页面
                                FindAccountAct.this.finish();
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void onError(ErrorException e) {
                        MLoadingDialog.dismissFor(FindAccountAct.this);
                        // A fixed failure toast is shown first, then ToastObserver's own onError
                        // runs with the same exception.
                        ToastUtils.showShort("转移失败");
                        super.onError(e);
                    }
                });
    }

    /**
     * tvGetCode is null once unbind has run, so a countdown or send-code callback arriving after
     * that does nothing here instead of throwing.
     */
    private void setGetCodeEnabled(boolean enabled) {
        if (tvGetCode != null) {
            tvGetCode.setEnabled(enabled);
        }
    }

    /**
     * Same null guard as setGetCodeEnabled, used for every countdown label.
     */
    private void setGetCodeText(String text) {
        if (tvGetCode != null) {
            tvGetCode.setText(text);
        }
    }
}

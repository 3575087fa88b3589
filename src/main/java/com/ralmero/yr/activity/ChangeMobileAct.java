/*
 * Lets the user replace the phone number on the account. The old number arrives in the launch
 * intent and is shown in tvInfo. The get-code button asks SendCodePresenterImpl to send a code to
 * a valid new number, and its callbacks come back through the SendCodeView methods. A successful
 * send starts a countdown that keeps the button disabled. The submit button sends the new number
 * and code through rebindPhone and closes the screen on success. Each request shows a loading
 * dialog that its own callback dismisses.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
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
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.FindAccountRequestBean;
import com.ralmero.yr.bean.FindAccountResponse;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.SendCodePresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ChangeMobileAct extends BaseActivity implements AppContract.SendCodeView {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.etPhone)
    public EditText etPhone;
    @BindView(R.id.etCode)
    public EditText etCode;
    @BindView(R.id.tvGetCode)
    public TextView tvGetCode;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tvInfo)
    public TextView tvInfo;

    /**
     * Created and attached in initParams; the get-code click listener calls it, so initParams must
     * run before the user can click.
     */
    public SendCodePresenterImpl mSendCodePresenter;
    /**
     * Holds the countdown subscription from onSubscribe until onComplete or onError clears it;
     * null means no countdown is running.
     */
    public Disposable mTimerDisposable;

    /**
     * The "history" value is stored under "oldPhone", the same key initView() reads back to fill tvInfo.
     */
    public static void launch(Context context,String history) {
        Intent intent = new Intent(context, ChangeMobileAct.class);
        intent.putExtra("oldPhone", history);
        context.startActivity(intent);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public String getTitleText() {
        return "更换手机号";
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_change_mobile;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status-bar styling when the activity is closing or the view is absent, so only
        // the base class setup applies.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public void initParams() {
        mSendCodePresenter = new SendCodePresenterImpl();
        mSendCodePresenter.attachView(this);
    }

    @Override
    public void initView() {
        // Shown exactly as passed to launch; a launch without the extra leaves this null.
        String oldPhone = getIntent().getStringExtra("oldPhone");
        tvInfo.setText(oldPhone);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Only emptiness is checked here, while the get-code button also applies
                // isValidPhone.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // The dialog stays up until rebindPhone's observer dismisses it in onCatchNext or
                // onError.
                MLoadingDialog.showDefault(ChangeMobileAct.this);
                rebindPhone(phone, code);
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // An invalid number only shows a toast: no dialog and no request.
                if (isValidPhone(phone)) {
                    MLoadingDialog.showDefault(ChangeMobileAct.this);
                    mSendCodePresenter.sendCode(phone);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
            }
        });
    }

    /**
     * Packs the phone and code into a FindAccountRequestBean and posts it with reBindPhoneForMan;
     * RemoteTransformer wraps the call before the ToastObserver receives the response or error.
     */
    public final void rebindPhone(String phone, String code) {
        FindAccountRequestBean findAccountRequestBean = new FindAccountRequestBean();
        findAccountRequestBean.setPhone(phone);
        findAccountRequestBean.setCode(code);

        ServiceFactory.createDefaultService(AppApiService.class)
                .reBindPhoneForMan(findAccountRequestBean)
                .compose(new RemoteTransformer<>(this))
                .subscribe(new ToastObserver<FindAccountResponse>(this) {
                    @Override
                    public void onCatchNext(FindAccountResponse response) throws Exception {
                        // On success the dialog is dismissed before finish(), so it does not
                        // outlive the activity.
                        MLoadingDialog.dismissFor(ChangeMobileAct.this);
                        ToastUtils.showShort("更换成功");
                        ChangeMobileAct.this.finish();
                    }

                    @Override
                    public void onError(ErrorException e) {
                        MLoadingDialog.dismissFor(ChangeMobileAct.this);
                        ToastUtils.showShort("转移失败");
                        // The dialog and the local toast come first, then the base observer's own
                        // error handling runs.
                        super.onError(e);
                    }
                });
    }

    public final boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 1: "13800000000" passes, while "1380000000" (10
        // digits) and "23800000000" fail.
        return !TextUtils.isEmpty(phone) && phone.matches("^[1]\\d{10}$");
    }

    @Override
    public void onSendCodeSuccess(SendCodeBean sendCodeBean) {
        MLoadingDialog.dismissFor(this);
        // The countdown starts only after the presenter reports a successful send; on failure the
        // button stays enabled for another try.
        startTimer();
    }

    @Override
    public void onSendCodeFailure(int code, String message) {
        MLoadingDialog.dismissFor(this);
        ToastUtils.showShort(message);
    }

    public final void setGetCodeEnabled(boolean enabled) {
        // The view binding's unbind sets tvGetCode to null, so countdown ticks that arrive
        // afterwards are ignored rather than throwing.
        if (tvGetCode != null) {
            tvGetCode.setEnabled(enabled);
        }
    }

    public final void setGetCodeText(String text) {
        if (tvGetCode != null) {
            tvGetCode.setText(text);
        }
    }

    public final void startTimer() {
        // The button is disabled before the first tick so a second click cannot send another code
        // while the countdown runs.
        setGetCodeEnabled(false);
        // 60-second resend countdown
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Converts the tick into seconds left: tick 0 shows 60S, tick 15 shows
                        // 45S, and tick 60 shows 0S just before completion.
                        setGetCodeText("重新发送(" + (60 - aLong) + "S)");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the button is re-enabled so the user can request again; its
                        // text keeps the last countdown value.
                        setGetCodeEnabled(true);
                        if (mTimerDisposable != null) {
                            mTimerDisposable.dispose();
                            mTimerDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The text drops the seconds and the button is clickable again; the
                        // finished subscription no longer needs to be held.
                        setGetCodeText("重新发送");
                        setGetCodeEnabled(true);
                        mTimerDisposable = null;
                    }
                });
    }

}

/*
 * Drives the phone-number registration screen: checks the number and the SMS code locally, asks
 * the presenters to send and verify the code, and opens the profile step when verification
 * succeeds. The text watcher, click handler, countdown observer and send-failure callback all set
 * the get-code button. `timerDisposable` is non-null only while a countdown is running, and the
 * text watcher uses it to leave the button alone during that time. EventBus subscribers close the
 * screen once registration finishes, and re-resolve the API host when a timeout is reported.
 */
package com.ralmero.yr.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.bussiness.ApiPresenterImpl;
import com.ralmero.baselib.bussiness.SplashContract;
import com.ralmero.baselib.entity.PrepConfigBean;
import com.ralmero.baselib.event.ApiOutOfTimeEvent;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.RegisterRequestBean;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FinishRegisterEvent;
import com.ralmero.yr.presenter.CodeVerifyPresenterImpl;
import com.ralmero.yr.presenter.SendCodePresenterImpl;
import com.ralmero.yr.utils.DNSJavaResolver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class RegisterAct extends BaseActivity implements AppContract.SendCodeView, AppContract.CodeVerifyView,
SplashContract.ApiView{
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.tv_next)
    public TextView tvNext;
    @BindView(R.id.tv_agreement)
    public TextView tvAgreement;
    @BindView(R.id.cb_agreement)
    public CheckBox cbAgreement;

    /**
     * p层
     */
    public SendCodePresenterImpl sendCodePresenter;
    /**
     * Presenters are created in initPresenter; btnClick uses them without null checks, so initData
     * must run before any click is handled.
     */
    public CodeVerifyPresenterImpl codeVerifyPresenter;
    public ApiPresenterImpl apiPresenter;

    /**
     * 倒计时任务
     */
    public Disposable timerDisposable;

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status-bar setup when the activity is already closing or the placeholder view
        // has not been bound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    public void initData() {
        initPresenter();
    }

    /**
     * 初始化p层
     */
    public final void initPresenter(){
        sendCodePresenter = new SendCodePresenterImpl();
        sendCodePresenter.attachView(this);
        codeVerifyPresenter = new CodeVerifyPresenterImpl();
        codeVerifyPresenter.attachView(this);
        apiPresenter = new ApiPresenterImpl();
        apiPresenter.attachView(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        //设置获取验证码按钮的可用状态
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown is running the button must stay disabled, so edits to the
                // number are ignored until the timer ends or is cancelled.
                if(timerDisposable != null){
                    return;
                }
                setGetCodeEnabled(isPhoneValid(s.toString()));
            }
        });
    }

    @Override
    public void initView() {
        tvAgreement.setText(Html.fromHtml(
                "<font color='#1E1E1E'>注册表示同意</font>" +
                        " <font color='#FF8203'>《用户协议》</font>"));
    }

    @OnClick({R.id.tv_get_code, R.id.tv_next, R.id.tv_agreement})
    public void btnClick(View v){
        switch (v.getId()){
            case R.id.tv_get_code:
                // The countdown starts right after the send request, without waiting for its
                // result; onSendCodeFailure cancels it if sending fails.
                final String phone = etPhone.getText().toString().trim();
                if(isPhoneValid(phone)){
                    //发送验证码
                    sendCodePresenter.sendCode(phone);
                    startTimer();
                }else{
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            case R.id.tv_next:
                final String phone2 = etPhone.getText().toString().trim();
                final String code = etCode.getText().toString().trim();
                if(isPhoneValid(phone2)){
                    if(isTextNotEmpty(code)){
                        if(cbAgreement.isChecked()){
                            // Next is disabled until a verify callback arrives, so repeated taps
                            // cannot send several verify requests.
                            setNextEnabled(false);
                            codeVerifyPresenter.codeVerify(phone2, code);
                        }else{
                            ToastUtils.showShort("请同意用户协议");
                        }
                    }else{
                        ToastUtils.showShort("请输入验证码");
                    }
                }else{
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            case R.id.tv_agreement:
                openActivity(UserAgreementAct.class);
                break;
        }
    }

    /**
     * interval(0, 1s).take(61) emits 0 through 60, so the label counts 60S down to 0S, one second
     * apart, before onComplete runs.
     */
    public final void startTimer(){
        setGetCodeEnabled(false);
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int end = 60;
                        // For example, the first tick (0) shows 60S and the last tick (60) shows
                        // 0S.
                        setGetCodeText("重新发送(" + (end - aLong) + "S)");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the button is enabled again without checking the number, and
                        // the label keeps its last countdown text.
                        setGetCodeEnabled(true);
                        if(timerDisposable != null){
                            timerDisposable.dispose();
                            timerDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        setGetCodeText("重新发送");
                        // The button is enabled again only if the number currently typed is still
                        // valid.
                        setGetCodeEnabled(isPhoneValid(etPhone.getText().toString().trim()));
                        timerDisposable = null;
                    }
                });
    }

    @Override
    public void onSendCodeSuccess(SendCodeBean bean) {

    }

    @Override
    public void onSendCodeFailure(int code, String msg) {
        // Disposing does not call onComplete, so the label and the enabled state are reset here by
        // hand.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        setGetCodeText("重新发送");
        setGetCodeEnabled(isPhoneValid(etPhone.getText().toString().trim()));
    }

    @Override
    public void onCodeVerifySuccess(String mobile, String code) {
        // When the activity is closing nothing else happens, and Next stays disabled.
        if(isFinishing()){
            return;
        }
        setNextEnabled(true);
        RegisterRequestBean bean = new RegisterRequestBean();
        bean.setMobile(mobile);
        bean.setCode(code);
        // 跳转到注册信息完善页面
        RegisterInfoAct.startRegister(this, bean);
    }

    @Override
    public void onCodeVerifyFailure(int code, String msg) {
        setNextEnabled(true);
    }

    @Subscribe
    public void onFinishRegisterEvent(FinishRegisterEvent event) {
        // Closes this screen when a FinishRegisterEvent is posted.
        if(!isFinishing()){
            finish();
        }
    }

    @Subscribe
    public void onApiOutOfTime(ApiOutOfTimeEvent event) {
        // The host is re-resolved only when isFastClick returns false.
        if (!CheckClickUtils.isFastClick()) {
            Log.e(TAG, "ApiOutOfTime---> sp");
            DNSJavaResolver.resolveApiHost(this, null);
        }
    }

    @Override
    public void onOriginalUrlSuccess(PrepConfigBean bean) {
        // Copies the four endpoint URLs from the config bean into AppCache.
        AppCache.setCommonUrl(bean.getApi());
        AppCache.setImUrl(bean.getImapi());
        AppCache.setStatisticsUrl(bean.getSummaryapi());
        AppCache.setOpenInstallUrl(bean.getYzapi());
    }

    @Override
    public void onOriginalUrlFailure(int code, String msg) {

    }

    /**
     * 检测手机号有效性
     */
    public final boolean isPhoneValid(String phone){
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        // Matches exactly 11 digits starting with 1: "13800000000" passes, but "23800000000" and
        // the 10-digit "1380000000" fail.
        String regex = "^[1]\\d{10}$";
        return phone.matches(regex);
    }

    /**
     * 非空检测
     */
    public final boolean isTextNotEmpty(String s){
        return !TextUtils.isEmpty(s);
    }

    /**
     * 设置获取验证码按钮的可用
     */
    public final void setGetCodeEnabled(boolean enabled){
        // The view fields are nulled on unbind, so these setters do nothing once the bindings are
        // cleared.
        if(tvGetCode != null){
            tvGetCode.setEnabled(enabled);
        }
    }

    /**
     * 设置获取验证码的文本
     */
    public final void setGetCodeText(String text){
        if(tvGetCode != null){
            tvGetCode.setText(text);
        }
    }

    /**
     * 设置下一步按钮的可用性
     */
    public final void setNextEnabled(boolean enabled){
        if(tvNext != null){
            tvNext.setEnabled(enabled);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks cannot update views after destruction.
        if(timerDisposable != null){
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }
}

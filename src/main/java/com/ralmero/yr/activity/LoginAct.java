/*
 * Phone-and-code login screen. Get-code checks the number, asks SendCodePresenterImpl for a code,
 * and on success counts 60 seconds down on the button. Login checks the number and code, disables
 * the login button and calls LoginPresenterImpl. On success it stores user and IM credentials,
 * starts the IM login and opens HomeActivity. Error 103 sends the typed phone and code to
 * RegisterInfoAct instead. timerDisposable is shared by the countdown, the phone watcher and
 * onDestroy. Event-bus events close the screen after registration or re-resolve the API domain.
 */
package com.ralmero.yr.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.LoginCallback;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.bussiness.ApiPresenterImpl;
import com.ralmero.baselib.bussiness.SplashContract;
import com.ralmero.baselib.entity.PrepConfigBean;
import com.ralmero.baselib.event.ApiOutOfTimeEvent;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.HomeActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.RegisterBean;
import com.ralmero.yr.bean.RegisterRequestBean;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FinishRegisterEvent;
import com.ralmero.yr.presenter.LoginPresenterImpl;
import com.ralmero.yr.presenter.SendCodePresenterImpl;
import com.ralmero.yr.utils.DNSJavaResolver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class LoginAct extends BaseActivity implements AppContract.SendCodeView, AppContract.LoginView, SplashContract.ApiView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.et_phone)
    public EditText etPhone; // 手机号输入框
    @BindView(R.id.et_code)
    public EditText etCode; // 验证码输入框
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode; // 获取验证码按钮
    @BindView(R.id.tv_login)
    public TextView tvLogin; // 登录按钮
    @BindView(R.id.tv_register)
    public TextView tvRegister; // 注册文本
    public SendCodePresenterImpl sendCodePresenter;
    public LoginPresenterImpl loginPresenter;
    public ApiPresenterImpl apiPresenter;
    /**
     * Non-null only while the countdown runs. onSubscribe sets it; onComplete, onError and
     * onDestroy clear it.
     */
    public Disposable timerDisposable; // 定时器
    public final int retryLimit = 3;
    public int timerCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginAct.class);
        context.startActivity(intent);
    }

    /**
     * 是否非空
     */
    public final boolean isNotEmpty(String input) {
        return !TextUtils.isEmpty(input);
    }

    /**
     * 验证手机号
     */
    public final boolean isPhoneNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Accepts exactly eleven digits with a leading 1. Ten digits, spaces or a +86 prefix all
        // fail.
        return input.matches("^[1]\\d{10}$");
    }

    /**
     * 保存登录信息
     */
    public final void saveLoginInfo(long imId, String imToken) {
        // Credentials go into IMKVUtil first, because the IM login below reads the user id back
        // from it.
        IMKVUtil.getInstance().setUserId(imId);
        IMKVUtil.getInstance().setToken(imToken);
        UserManager.setImId(imId);
        UserManager.setImToken(imToken);
        // The IM result is only logged. A failed IM login does not stop the move to HomeActivity.
        IMClient.getInstance().login(IMKVUtil.getInstance().getUserId(), new LoginCallback() {
            @Override
            public void loginSuccess(long userId) {
                LogUtils.logDebug("ccc0806", "im登陆成功" + userId);
            }

            @Override
            public void loginFail(String msg) {
                LogUtils.logDebug("ccc0806", "im登陆失败" + msg);
            }
        });

    }

    /**
     * 设置获取验证码按钮是否可点击
     */
    public final void setGetCodeEnabled(boolean enable) {
        // The null check lets countdown ticks and callbacks that arrive after the views are
        // cleared do nothing instead of crashing.
        if (null != tvGetCode) {
            tvGetCode.setEnabled(enable);
        }
    }

    /**
     * 设置获取验证码按钮文字
     */
    public final void setGetCodeText(String text) {
        if (null != tvGetCode) {
            tvGetCode.setText(text);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_get_code, R.id.tv_login, R.id.tv_register})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code: // 获取验证码
                // 发送验证码
                String phoneNumber = etPhone.getText().toString().trim();
                if (isPhoneNumber(phoneNumber)) {
                    // The dialog stays up until onSendCodeSuccess or onSendCodeFailure dismisses
                    // it.
                    MLoadingDialog.showWithMessage(this, "发送中");
                    sendCodePresenter.sendCode(phoneNumber);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            case R.id.tv_login: // 登录
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (isPhoneNumber(phone)) {
                    if (isNotEmpty(code)) {
                        MLoadingDialog.showDefault(this);
                        // Disabled to stop repeat submissions. Only onLoginFailure turns it back
                        // on, because a successful login leaves this screen.
                        tvLogin.setEnabled(false);
                        loginPresenter.login(phone, code);
                    } else {
                        ToastUtils.showShort("请输入验证码");
                    }
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            case R.id.tv_register: // 注册
                openActivity(RegisterAct.class);
                break;
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void initParams() {
        initPresenter();
    }

    /**
     * Each presenter is attached to this activity, so its results come back to the callbacks
     * below. This has to run before any button can be used.
     */
    public final void initPresenter() {
        sendCodePresenter = new SendCodePresenterImpl();
        sendCodePresenter.attachView(this);
        loginPresenter = new LoginPresenterImpl();
        loginPresenter.attachView(this);
        apiPresenter = new ApiPresenterImpl();
        apiPresenter.attachView(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2F).init();
        }
    }

    @Subscribe
    public void onApiOutOfTime(ApiOutOfTimeEvent event) {
        // Timeout events that arrive too soon after the previous one are skipped, so a burst of
        // them starts fewer domain lookups.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        Log.e(TAG, "ApiOutOfTime---> sp");
        DNSJavaResolver.resolveDomain(this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown from touching the button after the activity is destroyed.
        if (null != timerDisposable) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Subscribe
    public void onFinishRegisterEvent(FinishRegisterEvent event) {
        // Finishing only when not already finishing avoids calling finish twice if the event
        // repeats.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFailure(int code, String msg) {
        MLoadingDialog.dismissFor(this);
        if (null != tvLogin) {
            tvLogin.setEnabled(true);
        }
        // The typed phone and code are handed to RegisterInfoAct so registration continues without
        // retyping, and this screen closes.
        if (code == 103) { // 该手机号未注册
            String phone = etPhone.getText().toString().trim();
            String code1 = etCode.getText().toString().trim();
            RegisterRequestBean bean = new RegisterRequestBean();
            bean.setMobile(phone);
            bean.setCode(code1);
            RegisterInfoAct.startRegisterFromLogin(this, bean, true);
            finish();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(RegisterBean registerBean) {
        // tvLogin stays disabled because this screen is about to finish.
        MLoadingDialog.dismissFor(this);
        // 保存用户信息
        UserManager.setUid(registerBean.getUid());
        UserManager.setToken(registerBean.getToken());
        UserManager.setSex(registerBean.getSex());
        UserManager.setKfId(registerBean.getServiceId());
        // 保存IM信息
        saveLoginInfo(registerBean.getImId(), registerBean.getImToken());
        // HomeActivity opens even while the IM login started above is still pending.
        openActivityAndFinish(HomeActivity.class);
    }

    /**
     * 获取验证码失败
     */
    @Override
    public void onSendCodeFailure(int code, String msg) {
        MLoadingDialog.dismissFor(this);
        ToastUtils.showShort(msg);
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void onSendCodeSuccess(SendCodeBean bean) {
        MLoadingDialog.dismissFor(this);
        // 开始验证码获取计时器
        startTimer();
    }

    @Override
    public void onOriginalUrlSuccess(PrepConfigBean bean) {
        // 保存接口信息
        AppCache.setCommonUrl(bean.getApi());
        AppCache.setImUrl(bean.getImapi());
        AppCache.setStatisticsUrl(bean.getSummaryapi());
        AppCache.setOpenInstallUrl(bean.getYzapi());
    }

    @Override
    public void onOriginalUrlFailure(int code, String msg) {

    }

    @Override
    public void initListener() {
        super.initListener();
        // 监听输入手机号码
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown runs, typing must not re-enable the button; onComplete
                // restores it from the number at that moment.
                if (null != timerDisposable) {
                    return;
                }
                setGetCodeEnabled(isPhoneNumber(s.toString()));
            }
        });
    }

    @Override
    public void initView() {
        // The two font tags colour the prompt grey and the register link orange.
        tvRegister.setText(Html.fromHtml("<font color='#979797'>没有账号？</font> <font color='#FF9D03'>立即注册</font>"));
    }

    public final void startTimer() {
        setGetCodeEnabled(false);
        // 使用 RxJava 实现定时器功能，每秒更新一次倒计时
        Observable<Long> timerObservable = Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L);
        timerObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored before the first tick, so the phone watcher sees a running timer
                        // straight away.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // 更新按钮上的倒计时数字
                        setGetCodeText("重新发送(" + (60L - aLong) + "S)");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 定时器出错，恢复按钮可点击并取消订阅
                        setGetCodeEnabled(true);
                        if (null != timerDisposable) {
                            timerDisposable.dispose();
                            timerDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // 定时器完成，重置按钮文本，按手机号恢复按钮状态
                        setGetCodeText("重新发送");
                        // The button is re-enabled only if the field still holds a valid number.
                        setGetCodeEnabled(isPhoneNumber(etPhone.getText().toString().trim()));
                        // Cleared without calling dispose because the stream has already ended;
                        // after this the phone watcher controls the button again.
                        timerDisposable = null;
                    }
                });
    }
}

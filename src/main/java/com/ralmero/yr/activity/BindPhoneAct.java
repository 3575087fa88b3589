/*
 * Screen where the user enters a phone number and an SMS code to bind that number to the account.
 * Clicks on the two buttons reach btnClick through the view binding. The code button checks the
 * number, asks the send-code presenter for an SMS and runs a 60-second countdown that disables and
 * relabels it. The submit button checks both fields and stays disabled until the bind presenter
 * reports back. Presenters are created in initData and answer through the view callbacks here, and
 * the download callback stores an APK link, installs a cached package or starts a download, then
 * closes the screen.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.BindPhoneRequestBean;
import com.ralmero.yr.bean.DownloadZLBean;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.ShowLoadingHintEvent;
import com.ralmero.yr.presenter.DownloadZLApkPresenterImpl;
import com.ralmero.yr.presenter.FemaleBindPhonePresenterImpl;
import com.ralmero.yr.presenter.SendCodePresenterImpl;
import com.ralmero.yr.utils.UpdateUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */

public class BindPhoneAct extends BaseActivity implements AppContract.SendCodeView,
        AppContract.FemaleBindPhoneView, AppContract.DownloadZLApkView {

    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;

    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;

    /**
     * Handle of the running countdown, set in onSubscribe and cleared when the countdown completes
     * or fails, when a failed send cuts it short, or in onDestroy, so a non-null value means a
     * countdown is live.
     */
    public Disposable timerDisposable;

    @BindView(R.id.tv_update)
    public TextView tvUpdate;

    public SendCodePresenterImpl sendCodePresenter;

    public FemaleBindPhonePresenterImpl femaleBindPhonePresenter;
    public DownloadZLApkPresenterImpl downloadZLApkPresenter;

    /**
     * Launches this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneAct.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bind_phone;
    }

    @Override
    public void initListener() {

    }

    /**
     * For tv_update the number is checked before the code, so with both fields empty only the
     * phone toast shows; the button is disabled before the request so a second tap sends no
     * duplicate bind, and only onFemaleBindPhoneFailure enables it again.
     */
    @OnClick({R.id.tv_get_code, R.id.tv_update})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String codePhone = etPhone.getText().toString().trim();
                if (!isValidPhone(codePhone)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // The countdown starts as soon as the request is sent, not when it succeeds, and
                // onSendCodeFailure cuts it short.
                sendCodePresenter.sendCode(codePhone);
                startTimer();
                break;
            case R.id.tv_update:
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (!isValidPhone(phone)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                if (!isTextNotEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                tvUpdate.setEnabled(false);
                BindPhoneRequestBean bindPhoneRequestBean = new BindPhoneRequestBean(phone, code);
                femaleBindPhonePresenter.femaleBindPhone(bindPhoneRequestBean);
                break;
        }
    }

    public final boolean isTextNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The null check matters because unbind in the view binding sets tvGetCode to null, and this
     * setter is called from timer and presenter callbacks.
     */
    public final void setGetCodeEnabled(boolean enabled) {
        if (tvGetCode != null) {
            tvGetCode.setEnabled(enabled);
        }
    }

    /**
     * Accepts exactly 11 digits with a leading 1: 13812345678 passes, while 1381234567 (ten
     * digits) and 23812345678 fail; empty or null input returns false before the regex runs.
     */
    public final boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.matches("^[1]\\d{10}$");
    }

    public final void setGetCodeText(String text) {
        if (tvGetCode != null) {
            tvGetCode.setText(text);
        }
    }

    /**
     * Each presenter is attached with this activity as its view, so results come back through the
     * callbacks below; called from initData.
     */
    public final void initPresenter() {
        sendCodePresenter = new SendCodePresenterImpl();
        sendCodePresenter.attachView(this);
        femaleBindPhonePresenter = new FemaleBindPhonePresenterImpl();
        femaleBindPhonePresenter.attachView(this);
        downloadZLApkPresenter = new DownloadZLApkPresenterImpl();
        downloadZLApkPresenter.attachView(this);
    }

    @Override
    public String getTitleText() {
        return "绑定手机号";
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running so its callbacks no longer update the views
        // after destroy.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void onSendCodeSuccess(SendCodeBean sendCodeBean) {

    }

    @Override
    public void onSendCodeFailure(int code, String msg) {
        // A failed send ends the countdown early and, as in onComplete, re-enables the button only
        // if the field still holds a valid number.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        setGetCodeText("重新发送");
        setGetCodeEnabled(isValidPhone(etPhone.getText().toString().trim()));
    }

    @Override
    public void onFemaleBindPhoneSuccess() {
        // Records the bound state in UserManager before the screen closes.
        UserManager.setUserMobile(true);
        ToastUtils.showShort("绑定成功");
        finish();
    }

    @Override
    public void onFemaleBindPhoneFailure(int code, String msg) {
        // Re-enables submit so the user can retry; the null check covers a result that arrives
        // after unbind.
        if (tvUpdate != null) {
            tvUpdate.setEnabled(true);
        }
    }


    @Override
    public void initData() {
        initPresenter();
    }

    /**
     * Disables the button first so it cannot be tapped during the countdown.
     */
    public final void startTimer() {
        setGetCodeEnabled(false);

        final long startCount = 60L;
        final long secondInterval = 1L;
        // interval starts at 0 with no initial delay, so take(61) yields ticks 0 through 60 over
        // 60 seconds, showing 60S down to 0S before onComplete.
        final long totalCount = startCount + 1L;
        Observable.interval(0L, secondInterval, TimeUnit.SECONDS)
                .take(totalCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        // Tick 15, for example, shows 45S.
                        long remainingSeconds = startCount - number;
                        setGetCodeText("重新发送(" + remainingSeconds + "S)");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the button is re-enabled, but its label keeps the last
                        // countdown text.
                        setGetCodeEnabled(true);
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                            timerDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        setGetCodeText("重新发送");
                        String phone = etPhone.getText().toString().trim();
                        setGetCodeEnabled(isValidPhone(phone));
                        // The completed subscription needs no dispose, so the handle is only
                        // cleared.
                        timerDisposable = null;
                    }
                });
    }

    @Override
    public void onDownloadZLApkSuccess(DownloadZLBean downloadZLBean) {
        String versionName = downloadZLBean.getVersionName();
        String downLoadUrl = downloadZLBean.getDownLoadUrl();
        downloadAndInstallZl(versionName, downLoadUrl);
    }

    /**
     * An empty link shows a toast and keeps the screen open; every other path ends in finish.
     */
    public final void downloadAndInstallZl(String versionName, String downLoadUrl) {
        if (TextUtils.isEmpty(downLoadUrl)) {
            ToastUtils.showShort("下载地址空");
            return;
        }
        //以版本号为键存入下载地址
        String newVersion = "_zl_" + versionName;
        // For versionName 2.1 the key is _zl_2.1, and that same string names the APK file below
        // (v_zl_2.1.apk) and the download handed to UpdateUtils.
        AppCache.putString(newVersion, downLoadUrl);
        if (UpdateUtils.isVersionDownloaded(newVersion)) {
            File dirFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dirFile.getPath() + "/v" + newVersion + ".apk");
            // If the downloads directory does not exist, nothing is installed or downloaded and
            // the screen still closes.
            if (dirFile.exists()) {
                //安装包已存在且有效时直接安装
                if (file.exists() && file.isFile() && UpdateUtils.isApkValid(this, file.getPath())) {
                    UpdateUtils.installApk(BindPhoneAct.this, file);
                } else {
                    //删除该安装包后重新下载
                    if (!file.exists() || file.delete()) {
                        UpdateUtils.downloadApk(this, downLoadUrl, newVersion);
                        // The hint event is posted only when a download actually starts.
                        EventBus.getDefault().post(new ShowLoadingHintEvent());
                    }
                }
            }
        } else {
            UpdateUtils.downloadApk(this, downLoadUrl, newVersion);
            EventBus.getDefault().post(new ShowLoadingHintEvent());
        }
        finish();
    }

    @Override
    public void onDownloadZLApkFailure(int code, String msg) {

    }
}

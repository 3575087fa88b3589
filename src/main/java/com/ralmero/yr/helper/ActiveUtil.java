/*
 * Fires four one-shot activation requests through AppApiService and neither waits for nor returns
 * their result. Each method gets its service from ServiceFactory, applies SchedulerTransformer and
 * subscribes an Observer that ignores onSubscribe and onNext, passes failures to
 * ReportUMCustomEventUtils.reportNetworkError with a path label and, in the first three, logs the
 * sent identifiers on completion. Those three send the same four values: UserManager's device ID,
 * the device serial, the device code and the OAID from DevicesUtil.getOaid, which is an empty
 * string while App is not ready.
 */
package com.ralmero.yr.helper;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.baselib.utils.DeviceUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.OpenInstallRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ActiveUtil {
    /**
     * 搜狗激活
     */
    public static void activateSouGou() {
        // The arguments are evaluated once, as the chain is built; the Disposable given to
        // onSubscribe is not kept, so the request cannot be cancelled from here.
        ServiceFactory.createAdminService(AppApiService.class)
                .souGouOpen(UserManager.getDeviceId(), DeviceUtils.getDeviceSerial(), DeviceUtils.getDeviceCode(Utils.getApp()), DevicesUtil.getOaid())
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors signalled by the Observable arrive here; onNext ignores the
                        // BaseResponse, so an error carried inside a successful response is
                        // neither reported nor logged.
                        ReportUMCustomEventUtils.reportNetworkError("api/verifySouGou");
                    }

                    @Override
                    public void onComplete() {
                        // In RxJava onComplete and onError are exclusive, so this log appears only
                        // for a request that ended without error; getOaid runs again here and can
                        // differ from the value sent if App's readiness changed in between.
                        Log.e("TT", "souGouOpen  " + DevicesUtil.getOaid() + ", 1: " + UserManager.getDeviceId() + ", 2: " + DeviceUtils.getDeviceSerial() + ", " + DeviceUtils.getDeviceCode(Utils.getApp()));
                    }
                });
    }

    /**
     * 百度激活
     */
    public static void activateBaidu() {
        ServiceFactory.createAdminService(AppApiService.class)
                .bdOpen(UserManager.getDeviceId(), DeviceUtils.getDeviceSerial(), DeviceUtils.getDeviceCode(Utils.getApp()), DevicesUtil.getOaid())
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ReportUMCustomEventUtils.reportNetworkError("api/verifyBaidu");
                    }

                    @Override
                    public void onComplete() {
                        // This method logs under the tag "BD", while the other two logging methods
                        // share "TT".
                        Log.e("BD", "bdopen  " + DevicesUtil.getOaid() + ", 1: " + UserManager.getDeviceId() + ", 2: " + DeviceUtils.getDeviceSerial() + ", " + DeviceUtils.getDeviceCode(Utils.getApp()));
                    }
                });
    }

    /**
     * 头条激活
     */
    public static void activateToutiao() {
        ServiceFactory.createAdminService(AppApiService.class)
                .toutiaoOpen(UserManager.getDeviceId(), DeviceUtils.getDeviceSerial(), DeviceUtils.getDeviceCode(Utils.getApp()), DevicesUtil.getOaid())
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ReportUMCustomEventUtils.reportNetworkError("api/verifyToutiao");
                    }

                    @Override
                    public void onComplete() {
                        Log.e("TT", "toutiaoOpen  " + DevicesUtil.getOaid() + ", 1: " + UserManager.getDeviceId() + ", 2: " + DeviceUtils.getDeviceSerial() + ", " + DeviceUtils.getDeviceCode(Utils.getApp()));
                    }
                });
    }

    /**
     * openInstall激活
     */
    public static void activateOpenInstall(OpenInstallRequest request) {
        // Unlike the others, this method posts a caller-built OpenInstallRequest through
        // createCurrentUrlService, expects a String body and logs nothing on completion.
        ServiceFactory.createCurrentUrlService(AppApiService.class)
                .openInstall(request)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ReportUMCustomEventUtils.reportNetworkError("/android");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

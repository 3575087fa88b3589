/*
 * Reports an app install to the server, logging the device id first, and tells the AppInstall view
 * whether the call succeeded. The request passes through RemoteTransformer only; no
 * LifeCycleTransformer is composed.
 */
package com.ralmero.yr.presenter;

import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.contract.AppContract;

public class AppInstallPresenterImpl extends BasePresenter<AppContract.AppInstallView> implements AppContract.AppInstallPresenter {

    @Override
    public void appInstall() {
        Log.d("安装量统计", "调用 api/index/install 接口,设备号:" + UserManager.getDeviceId());
        ServiceFactory.createDefaultService(AppApiService.class)
                .appInstall()
                .compose(new RemoteTransformer<Object>(getContext()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    // The response body is ignored; success carries no data to the view.
                    @Override
                    public void onCatchNext(Object object) throws Exception {
                        getView().onAppInstallSuccess();
                    }

                    // super.onError is skipped; the view gets the error code and message, and the
                    // install endpoint is reported as a network error.
                    @Override
                    public void onError(ErrorException throwable) {
                        getView().onAppInstallFailure(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/install");
                    }
                });
    }
}

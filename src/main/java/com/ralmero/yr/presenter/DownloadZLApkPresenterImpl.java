/*
 * Requests a DownloadZLBean from downloadZlApk, with no arguments, and passes it to the
 * DownloadZLApkView. The request goes through the context-based transformer and then the
 * view-based one before a ToastObserver subscribes. A failure reaches the view as its error code
 * and message.
 */
package com.ralmero.yr.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.DownloadZLBean;
import com.ralmero.yr.contract.AppContract;

public class DownloadZLApkPresenterImpl extends BasePresenter<AppContract.DownloadZLApkView> implements AppContract.DownloadZLApkPresenter {

    @Override
    public void downloadZLApk() {
        ServiceFactory.createDefaultService(AppApiService.class).downloadZlApk()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<DownloadZLBean>(getContext()) {
                    // The bean is handed over as received. Nothing here reads or checks its
                    // fields, so any use of its contents happens in the view.
                    @Override
                    public void onCatchNext(DownloadZLBean downloadZLBean) throws Exception {
                        getView().onDownloadZLApkSuccess(downloadZLBean);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The base handling runs first, then the view is told, then the failure is
                        // reported under a fixed path.
                        super.onError(exception);
                        getView().onDownloadZLApkFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/women/download/app");
                    }
                });
    }
}

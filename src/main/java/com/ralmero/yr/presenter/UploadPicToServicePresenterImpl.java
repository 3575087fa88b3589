/*
 * Sends a picture URL to the server through AppApiService and reports the outcome to an
 * AppContract.UploadPicToServiceView. ServiceFactory builds the request, which passes through
 * RemoteTransformer and then LifeCycleTransformer. A ToastObserver then consumes it, and its two
 * overrides route either the error or the success signal to the view.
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
import com.ralmero.yr.contract.AppContract;

public class UploadPicToServicePresenterImpl extends BasePresenter<AppContract.UploadPicToServiceView>
        implements AppContract.UploadPicToServicePresenter {

    @Override
    public void uploadPicToService(String url) {
        // A new service instance is requested on each call, and the url is passed to the service
        // unchanged.
        ServiceFactory.createDefaultService(AppApiService.class)
                .uploadPicUrlToService(url)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // ToastObserver's own onError is not called here, so a failure is handled
                        // only by this view callback and the analytics report below.
                        getView().onUploadPicToServiceFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/detection");
                    }

                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        // The response object is discarded; the view is only told that the upload
                        // finished.
                        getView().onUploadPicToServiceSuccess();
                    }
                });

    }
}

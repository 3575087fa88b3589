/*
 * Triggers an automatic greeting on the server and tells the AutoSayHello view how it went. The
 * response type is Void, and the request passes through RemoteTransformer only, with no
 * LifeCycleTransformer.
 */
package com.ralmero.yr.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.contract.AppContract;

public class AutoSayHelloPresenterImpl extends BasePresenter<AppContract.AutoSayHelloView> implements AppContract.AutoSayHelloPresenter {

    @Override
    public void autoSayHello() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .autoSayHello()
                .compose(new RemoteTransformer<Void>(getContext()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    // super.onError is not called; the failure goes to the view with its code and
                    // message, and the greeting endpoint is reported.
                    @Override
                    public void onError(ErrorException errorException) {
                        getView().onAutoSayHelloFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/autoSayHello");
                    }

                    // No payload is expected, so success is signalled without data.
                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        getView().onAutoSayHelloSuccess();
                    }
                });
    }
}

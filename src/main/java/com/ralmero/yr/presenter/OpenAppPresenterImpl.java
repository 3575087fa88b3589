/*
 * Sends an openApp request carrying an int type and tells the view whether it succeeded. The
 * response body is typed as Object and is not read. The request goes through RemoteTransformer and
 * then LifeCycleTransformer. Success calls onOpenAppSuccess with no arguments, and failure calls
 * onOpenAppFailure and then reports the endpoint path.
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

public class OpenAppPresenterImpl extends BasePresenter<AppContract.OpenAppView> implements AppContract.OpenAppPresenter {
    @Override
    public void openApp(int type) {
        ServiceFactory.createDefaultService(AppApiService.class).openApp(type)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object object) throws Exception {
                        // The emitted object is ignored, so the view learns only that the call
                        // completed and gets no data from the response.
                        getView().onOpenAppSuccess();
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // Unlike the other presenters here, this handler does not call
                        // super.onError. The base ToastObserver error handling is skipped, and the
                        // view only receives the code and message directly.
                        getView().onOpenAppFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/openApp");
                    }
                });
    }
}

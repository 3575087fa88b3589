/*
 * Sends a DeleteHSLX request built from myId, chater and shanCode, and reports to the
 * DeleteHSLXView. Success returns the caller's position, and failure returns the error code and
 * message. The request passes the context-based transformer, then the view-based one.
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

public class DeleteHSLXPresenterImpl extends BasePresenter<AppContract.DeleteHSLXView> implements AppContract.DeleteHSLXPresenter {

    /**
     * position is not part of the request. It is final so the observer can hand it back unchanged
     * when the call succeeds.
     */
    @Override
    public void deleteHSLX(long myId, long chater, int shanCode, final int position) {
        ServiceFactory.createDefaultService(AppApiService.class).deleteHSLX(myId, chater, shanCode)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object responseBean) throws Exception {
                        getView().onDeleteHSLXSuccess(position);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onDeleteHSLXFailure(exception.errorCode, exception.message);
                        // The reported path has a different prefix from the paths reported by the
                        // other presenters here.
                        ReportUMCustomEventUtils.reportNetworkError("/chat/api/chat/delChat");
                    }
                });
    }
}

/*
 * Sends a praise state for one dynamic item through AppApiService.praiseDynamic and tells the
 * PraiseDynamicView whether it worked. The response carries no payload (Void), so success is
 * signalled only by onCatchNext being called, and that passes back values the caller supplied.
 * Failure runs the base observer's handling, gives the view the error code and message, and
 * reports a network error under a fixed path string.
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

public class PraiseDynamicPresenterImpl extends BasePresenter<AppContract.PraiseDynamicView> implements AppContract.PraiseDynamicPresenter {

    @Override
    public void praiseDynamic(final int dynamicId, int praiseState, final int position) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .praiseDynamic(dynamicId, praiseState)
                .compose(new RemoteTransformer<Void>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onPraiseDynamicFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/dynamic/praise");
                    }

                    @Override
                    public void onCatchNext(Void response) throws Exception {
                        getView().onPraiseDynamicSuccess(dynamicId, position);
                    }
                });
    }
}

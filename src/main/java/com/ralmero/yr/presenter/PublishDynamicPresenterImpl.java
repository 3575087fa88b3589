/*
 * Posts a PublishDynamicRequestBean through AppApiService.publishDynamic and reports the outcome
 * to the PublishDynamicView. The response has no payload (Void). The request passes
 * RemoteTransformer and then LifeCycleTransformer, which is bound to the view, before a
 * ToastObserver subclass handles it. Both the success and the failure callback hand the same
 * request bean back to the view along with the result.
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
import com.ralmero.yr.bean.PublishDynamicRequestBean;
import com.ralmero.yr.contract.AppContract;

public class PublishDynamicPresenterImpl extends BasePresenter<AppContract.PublishDynamicView> implements AppContract.PublishDynamicPresenter {

    @Override
    public void publishDynamic(final PublishDynamicRequestBean requestBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .publishDynamic(requestBean)
                .compose(new RemoteTransformer<Void>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onError(ErrorException errorException) {
                        getView().onPublishDynamicFailure(errorException.errorCode, errorException.message, requestBean);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/dynamic/push");
                    }

                    @Override
                    public void onCatchNext(Void response) throws Exception {
                        getView().onPublishDynamicSuccess(requestBean);
                    }
                });
    }
}

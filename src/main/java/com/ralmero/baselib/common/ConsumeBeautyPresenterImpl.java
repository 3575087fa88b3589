/*
 * Sends a beauty consumption request and tells a ConsumeBeautyView whether it went through. The
 * server reply is typed Object and is not used. The view gets the original request bean back on
 * both paths, because the anonymous ToastObserver captures it from the method parameter.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.ConsumeBeautyRequestBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

public class ConsumeBeautyPresenterImpl extends BasePresenter<CommonContact.ConsumeBeautyView> implements CommonContact.ConsumeBeautyPresenter {
    @Override
    public void consumeBeauty(ConsumeBeautyRequestBean consumeBeautyRequestBean) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .consumeBeauty(consumeBeautyRequestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        // The response object o is discarded. The request bean is what tells the
                        // view which consumption succeeded.
                        getView().onConsumeBeautySuccess(consumeBeautyRequestBean);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // Unlike the other ToastObserver presenters in this package, this override
                        // does not call super.onError, so the superclass handling does not run.
                        // The view gets the request as well as the code and message.
                        getView().onConsumeBeautyFailure(exception.errorCode, exception.message, consumeBeautyRequestBean);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/seeFace");
                    }
                });
    }
}

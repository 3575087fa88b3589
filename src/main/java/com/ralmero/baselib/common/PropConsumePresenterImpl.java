/*
 * Sends a prop-consumption request to the server and reports the outcome to the attached view. The
 * original request is handed back with both the success and the failure callbacks, so the view can
 * match each answer to the prop use that caused it. The request goes through RemoteTransformer and
 * a view-bound LifeCycleTransformer before a ToastObserver forwards it.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.PropConsumeRequestBean;
import com.ralmero.baselib.entity.PropConsumeResBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

/**
 * Function:
 * 消耗道具
 */

public class PropConsumePresenterImpl extends BasePresenter<CommonContact.PropConsumeView> implements CommonContact.PropConsumePresenter{

    /**
     * requestBean is final because the anonymous observer below reads it after the response
     * arrives; the whole bean is passed to the service.
     */
    @Override
    public void propConsume(final PropConsumeRequestBean requestBean) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .propConsume(requestBean)
                .compose(new RemoteTransformer<PropConsumeResBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<PropConsumeResBean>(getContext()) {
                    @Override
                    public void onCatchNext(PropConsumeResBean result) throws Exception {
                        getView().onPropConsumeSuccess(requestBean, result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // This handler does not call super.onError, so ToastObserver's own error
                        // handling does not run here; the view is told before the network error is
                        // reported.
                        getView().onPropConsumeFailure(exception.errorCode, exception.message, requestBean);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/useLuckyProp");
                    }
                });
    }
}

/*
 * Starts a payment booking for an event through one of two channels and hands the server's answer
 * to the attached pay view. Each method gets a service from ServiceFactory and sends the request's
 * event id. The response passes through RemoteTransformer, then a LifeCycleTransformer bound to
 * the view. A ToastObserver then forwards success or failure to the matching view method, and on
 * failure it also reports a network error tagged with that endpoint's path.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.AlipayBookingRequestBean;
import com.ralmero.baselib.entity.AlipayBookingResponseBean;
import com.ralmero.baselib.entity.WechatBookingRequestBean;
import com.ralmero.baselib.entity.WechatBookingResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

/**
 * Function:
 * 支付
 */

public class PayPresenterImpl extends BasePresenter<CommonContact.PayView> implements CommonContact.PayPresenter{

    /**
     * Only the event id is read from requestBean and sent, so a null requestBean fails here before
     * any request is made.
     */
    @Override
    public void alipayBooking(AlipayBookingRequestBean requestBean) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .alipayBooking(requestBean.getEventId())
                .compose(new RemoteTransformer<AlipayBookingResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<AlipayBookingResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(AlipayBookingResponseBean result) throws Exception {
                        getView().onAlipayBookingSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The base ToastObserver error handling runs first, then the view gets the
                        // error code and message, and only then is the failure reported.
                        super.onError(exception);
                        getView().onAlipayBookingFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/zfbBooking");
                    }
                });
    }

    /**
     * Same flow as alipayBooking, but it calls the wechat booking endpoint and the wechat view
     * callbacks.
     */
    @Override
    public void wechatBooking(WechatBookingRequestBean requestBean) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .wechatBooking(requestBean.getEventId())
                .compose(new RemoteTransformer<WechatBookingResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<WechatBookingResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(WechatBookingResponseBean bean) throws Exception {
                        getView().onWechatBookingSuccess(bean);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onWechatBookingFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/wechatBooking");
                    }
                });
    }

}

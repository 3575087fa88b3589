/*
 * Loads one of three kinds of recharge content from the server and delivers the result to one
 * shared pair of view callbacks. The three methods differ only in which service call they make and
 * in the order and path of their error reporting. All three produce a RechargeDetailResponseBean
 * through onGetRechargeInfoSuccess, so the callback alone does not say which load finished. A
 * caller that starts more than one load must track that itself. Each request runs through
 * RemoteTransformer, then a LifeCycleTransformer bound to the view, and is consumed by a
 * ToastObserver.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.RechargeDetailResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

/**
 * Function:
 * 充值礼物相关内容
 */

public class RechargeInfoPresenterImpl extends BasePresenter<CommonContact.RechargeInfoView> implements CommonContact.RechargeInfoPresenter{

    /**
     * Loads coin gift content. On error the base handling runs first, then the view's failure
     * callback, then the network-error report.
     */
    @Override
    public void getCoinGiftContent() {
        // The service is asked from ServiceFactory on every call; this presenter keeps no fields
        // of its own.
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getCoinGiftContent()
                .compose(new RemoteTransformer<RechargeDetailResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<RechargeDetailResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(RechargeDetailResponseBean result) throws Exception {
                        getView().onGetRechargeInfoSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onGetRechargeInfoFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/chatCoinGiftContent");
                    }
                });
    }

    /**
     * Loads gift content. Its error handler reports the network error before notifying the view,
     * the reverse of getCoinGiftContent.
     */
    @Override
    public void getGiftContent() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getGiftContent()
                .compose(new RemoteTransformer<RechargeDetailResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<RechargeDetailResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(RechargeDetailResponseBean result) throws Exception {
                        getView().onGetRechargeInfoSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/giftContent");
                        getView().onGetRechargeInfoFailure(exception.errorCode, exception.message);
                    }
                });
    }

    /**
     * Loads Guizu gift content through getGiftContentGuizu. Success and failure reach the same
     * view callbacks as the other two loads, and on error the report is sent before the view is
     * told.
     */
    @Override
    public void getGuizuGiftContent() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getGiftContentGuizu()
                .compose(new RemoteTransformer<RechargeDetailResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<RechargeDetailResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(RechargeDetailResponseBean result) throws Exception {
                        getView().onGetRechargeInfoSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/giftContent");
                        getView().onGetRechargeInfoFailure(exception.errorCode, exception.message);
                    }
                });
    }

}

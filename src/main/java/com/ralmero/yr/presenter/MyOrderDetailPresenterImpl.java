/*
 * Fetches one MyOrderDetailBean for a given order id and delivers it to the view. The request goes
 * through RemoteTransformer and then LifeCycleTransformer. The ToastObserver either passes the
 * bean to onGetMyOrderDetailSuccess or, on error, runs the base handling, gives the view the code
 * and message, and reports the order-info endpoint path.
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
import com.ralmero.yr.bean.MyOrderDetailBean;
import com.ralmero.yr.contract.AppContract;

public class MyOrderDetailPresenterImpl extends BasePresenter<AppContract.MyOrderDetailView> implements AppContract.MyOrderDetailPresenter {
    /**
     * orderId is a long and is passed to getMyOrderDetail unchanged. No check is made here, so a
     * zero or negative id is sent as given.
     */
    @Override
    public void getMyOrderDetail(long orderId) {
        ServiceFactory.createDefaultService(AppApiService.class).getMyOrderDetail(orderId)
                .compose(new RemoteTransformer<MyOrderDetailBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MyOrderDetailBean>(getContext()) {
                    @Override
                    public void onCatchNext(MyOrderDetailBean myOrderDetailBean) throws Exception {
                        getView().onGetMyOrderDetailSuccess(myOrderDetailBean);

                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        // The failure callback receives errorCode and message from the
                        // ErrorException. It is called only after super.onError has finished.
                        getView().onGetMyOrderDetailFailure(errorException.errorCode, errorException.message);
                        // The reported path belongs to the order-info endpoint, not the paradise
                        // API group that most other presenters here report.
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/getOrderInfo");
                    }
                });
    }
}

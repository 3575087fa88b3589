/*
 * Loads one page of MyOrderBean items from getMyOrderList and passes it to onGetMyOrderListSuccess
 * on the view. The request is composed with RemoteTransformer and then LifeCycleTransformer and
 * subscribed with a ToastObserver. On error, that observer runs the base handling, calls the
 * view's failure callback with the code and message, and reports the order-list endpoint path.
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
import com.ralmero.yr.bean.MyOrderBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class MyOrderListPresenterImpl extends BasePresenter<AppContract.MyOrderListView> implements AppContract.MyOrderListPresenter {
    /**
     * page and pageSize go straight to the service. Each call fetches one page, and the view
     * decides whether to append to or replace what it already shows.
     */
    @Override
    public void getMyOrderList(int page, int pageSize) {
        ServiceFactory.createDefaultService(AppApiService.class).getMyOrderList(page, pageSize)
                .compose(new RemoteTransformer<List<MyOrderBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyOrderBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyOrderBean> myOrderBeans) throws Exception {
                        getView().onGetMyOrderListSuccess(myOrderBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetMyOrderListFailure(errorException.errorCode, errorException.message);
                        // The reported path is under the shop API group, matching the detail
                        // presenter rather than the paradise endpoints.
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/getOrderList");
                    }
                });
    }
}

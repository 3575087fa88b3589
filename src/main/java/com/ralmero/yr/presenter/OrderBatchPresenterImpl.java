/*
 * Submits a ShopBatchPayRequestBean to orderBatch and returns the resulting list of
 * ShopBatchPayResponseBean to the view. The request goes through RemoteTransformer and then
 * LifeCycleTransformer and is subscribed with a ToastObserver. On success the whole list goes to
 * onOrderBatchSuccess. On error the base handling runs, the view gets the code and message, and
 * the batch endpoint path is reported.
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
import com.ralmero.yr.bean.ShopBatchPayRequestBean;
import com.ralmero.yr.bean.ShopBatchPayResponseBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class OrderBatchPresenterImpl extends BasePresenter<AppContract.OrderBatchView> implements AppContract.OrderBatchPresenter {
    @Override
    public void orderBatch(ShopBatchPayRequestBean requestBody) {
        ServiceFactory.createDefaultService(AppApiService.class).orderBatch(requestBody)
                .compose(new RemoteTransformer<List<ShopBatchPayResponseBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ShopBatchPayResponseBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<ShopBatchPayResponseBean> shopBatchPayResponseBean) throws Exception {
                        getView().onOrderBatchSuccess(shopBatchPayResponseBean);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onOrderBatchFailure(errorException.errorCode, errorException.message);
                        // The reported path is under the shop API group, like the order list and
                        // detail presenters.
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/orderBatch");
                    }
                });
    }
}

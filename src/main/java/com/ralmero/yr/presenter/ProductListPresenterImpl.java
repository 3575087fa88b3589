/*
 * Loads a list of ProductListBean for a given id through AppApiService.getProduceList and hands it
 * to the ProductListView. The request flows through RemoteTransformer, then LifeCycleTransformer
 * bound to the view, into a ToastObserver subclass. Success forwards the whole list unchanged.
 * Failure runs the base observer's error handling, then reports the code and message to the view,
 * then records a network error under a fixed path string.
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
import com.ralmero.yr.bean.ProductListBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class ProductListPresenterImpl extends BasePresenter<AppContract.ProductListView> implements AppContract.ProductListPresenter {
    @Override
    public void getProductList(int id) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getProduceList(id)
                .compose(new RemoteTransformer<List<ProductListBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ProductListBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<ProductListBean> response) throws Exception {
                        getView().onGetProductListSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetProductListFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/getGoodsList");
                    }
                });
    }
}

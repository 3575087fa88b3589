/*
 * Fetches the ProductDetailBean for one goods id from AppApiService.getProductDetail and hands it
 * to the ProductDetailView. The request passes RemoteTransformer and then LifeCycleTransformer,
 * which is given the current view, and a ToastObserver subclass consumes it. On success the bean
 * goes straight to the view. On error the inherited handling runs first, then the view's failure
 * callback with code and message, then a network error report under a fixed path string.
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
import com.ralmero.yr.bean.ProductDetailBean;
import com.ralmero.yr.contract.AppContract;

public class ProductDetailPresenterImpl extends BasePresenter<AppContract.ProductDetailView> implements AppContract.ProductDetailPresenter {
    @Override
    public void getProductDetail(long goodId) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getProductDetail(goodId)
                .compose(new RemoteTransformer<ProductDetailBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<ProductDetailBean>(getContext()) {
                    @Override
                    public void onCatchNext(ProductDetailBean response) throws Exception {
                        getView().onGetProductDetailSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetProductDetailFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/getGoodsInfo");
                    }
                });
    }
}

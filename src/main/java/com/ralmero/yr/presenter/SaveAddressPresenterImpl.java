/*
 * Saves a SaveAddressBean through AppApiService.saveAddress and tells the SaveAddressView whether
 * it worked. The bean is sent as given and the Object response is ignored, so any value reaching
 * onCatchNext calls the argument-free success callback. The request passes RemoteTransformer, then
 * LifeCycleTransformer given the current view, into a ToastObserver subclass. Failure runs the
 * base observer's error handling, then the view's failure callback with code and message, then a
 * network error report under a fixed path string.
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
import com.ralmero.yr.bean.SaveAddressBean;
import com.ralmero.yr.contract.AppContract;

public class SaveAddressPresenterImpl extends BasePresenter<AppContract.SaveAddressView> implements AppContract.SaveAddressPresenter {

    @Override
    public void saveAddress(SaveAddressBean saveAddressBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .saveAddress(saveAddressBean)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object response) throws Exception {
                        getView().onSaveAddressSuccess();
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onSaveAddressFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/saveAddressInfo");
                    }
                });
    }
}

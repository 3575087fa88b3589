/*
 * Fetches the user's address list and hands it to the AddressList view. The request from the
 * default AppApiService passes through RemoteTransformer and LifeCycleTransformer, and a
 * ToastObserver delivers either the list or the error code and message.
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
import com.ralmero.yr.bean.AddressBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class AddressListPresenterImpl extends BasePresenter<AppContract.AddressListView> implements AppContract.AddressListPresenter {

    @Override
    public void getAddressList() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getAddressList()
                .compose(new RemoteTransformer<List<AddressBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<AddressBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<AddressBean> list) throws Exception {
                        getView().onGetAddressListSuccess(list);
                    }

                    // super.onError runs first, so the base observer's own error handling comes
                    // before the view callback and the network-error report for the address
                    // endpoint.
                    @Override
                    public void onError(ErrorException throwable) {
                        super.onError(throwable);
                        getView().onGetAddressListFailure(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/shop/api/getAddressList");

                    }
                });
    }
}

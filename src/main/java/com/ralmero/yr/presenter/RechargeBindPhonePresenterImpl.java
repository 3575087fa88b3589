/*
 * Sends a BindPhoneRequestBean to AppApiService.rechargeBindPhone and tells the
 * RechargeBindPhoneView whether it succeeded. The response is typed as Object and never read;
 * reaching onCatchNext alone counts as success, which is why the view callback takes no arguments.
 * The stream passes RemoteTransformer and then LifeCycleTransformer bound to the view. On failure
 * the base observer's handling runs first, then the view gets the error code and message, then a
 * network error is reported under a fixed path string.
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
import com.ralmero.yr.bean.BindPhoneRequestBean;
import com.ralmero.yr.contract.AppContract;

public class RechargeBindPhonePresenterImpl extends BasePresenter<AppContract.RechargeBindPhoneView> implements AppContract.RechargeBindPhonePresenter {

    @Override
    public void rechargeBindPhone(BindPhoneRequestBean bindPhoneRequestBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .rechargeBindPhone(bindPhoneRequestBean)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object response) throws Exception {
                        getView().onRechargeBindPhoneSuccess();
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onRechargeBindPhoneFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/bindPhoneForMan");
                    }
                });
    }
}

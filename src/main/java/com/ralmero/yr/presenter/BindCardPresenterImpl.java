/*
 * Submits a bank-card binding request and reports the result to the BindCard view. The caller's
 * request bean is sent as given, through RemoteTransformer and LifeCycleTransformer, and a
 * ToastObserver turns the reply into a success or failure callback.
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
import com.ralmero.yr.bean.BindCardReqBean;
import com.ralmero.yr.contract.AppContract;

public class BindCardPresenterImpl extends BasePresenter<AppContract.BindCardView> implements AppContract.BindCardPresenter {

    @Override
    public void bindCard(BindCardReqBean bindCardReqBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .bindCard(bindCardReqBean)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    // Any response body counts as success; nothing from it reaches the view.
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onBindCardSuccess();
                    }

                    // super.onError runs before the view's failure callback and before the
                    // save-card endpoint is reported.
                    @Override
                    public void onError(ErrorException throwable) {
                        super.onError(throwable);
                        getView().onBindCardFailure(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/saveBankCard");
                    }
                });
    }
}

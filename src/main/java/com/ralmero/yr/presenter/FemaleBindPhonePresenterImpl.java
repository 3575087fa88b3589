/*
 * Sends a BindPhoneRequestBean to the server to bind a phone number and tells the
 * FemaleBindPhoneView the outcome. The request goes through the context-based transformer and then
 * the view-based one. The success callback takes no arguments, and failure passes the error code
 * and message.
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

public class FemaleBindPhonePresenterImpl extends BasePresenter<AppContract.FemaleBindPhoneView> implements AppContract.FemaleBindPhonePresenter {

    /**
     * requestBean is forwarded as given; building and checking its contents is left to the caller.
     */
    @Override
    public void femaleBindPhone(BindPhoneRequestBean requestBean) {
        ServiceFactory.createDefaultService(AppApiService.class).femaleBindPhone(requestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object responseBean) throws Exception {
                        // The Object response is ignored, so only the fact of success reaches the
                        // view.
                        getView().onFemaleBindPhoneSuccess();
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The base error handling runs before the view callback and the
                        // network-error report.
                        super.onError(exception);
                        getView().onFemaleBindPhoneFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/bindPhone");
                    }
                });
    }
}

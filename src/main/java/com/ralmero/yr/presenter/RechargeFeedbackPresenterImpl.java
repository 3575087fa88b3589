/*
 * Submits a RechargeFeedbackResBean through AppApiService.rechargeFeedback and signals the result
 * to the RechargeFeedbackView. The request bean is passed as given and the Object response is
 * ignored, so any value reaching onCatchNext triggers the argument-free success callback.
 * RemoteTransformer and LifeCycleTransformer, the latter given the current view, sit between the
 * service call and the ToastObserver subclass. Failure runs the inherited handling, then the
 * view's failure callback with code and message, then a network error report with a fixed path
 * string.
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
import com.ralmero.yr.bean.RechargeFeedbackResBean;
import com.ralmero.yr.contract.AppContract;

public class RechargeFeedbackPresenterImpl extends BasePresenter<AppContract.RechargeFeedbackView> implements AppContract.RechargeFeedbackPresenter {

    @Override
    public void rechargeFeedback(RechargeFeedbackResBean rechargeFeedbackResBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .rechargeFeedback(rechargeFeedbackResBean)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object response) throws Exception {
                        getView().onRechargeFeedbackSuccess();
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onRechargeFeedbackFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/recharge/feedback");
                    }
                });
    }
}

/*
 * Submits a ReportRequestBean through AppApiService.reportUser and tells the ReportUserView the
 * outcome. The Object response is not read, so reaching onCatchNext alone triggers the
 * argument-free success callback. RemoteTransformer and then LifeCycleTransformer, which is bound
 * to the view, sit between the call and the ToastObserver subclass. On failure the inherited
 * handling runs first, then the view gets the error code and message, then a network error is
 * reported under a fixed path string.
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
import com.ralmero.yr.bean.ReportRequestBean;
import com.ralmero.yr.contract.AppContract;

public class ReportUserPresenterImpl extends BasePresenter<AppContract.ReportUserView> implements AppContract.ReportUserPresenter {

    @Override
    public void reportUser(ReportRequestBean reportRequestBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .reportUser(reportRequestBean)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object response) throws Exception {
                        getView().onReportSuccess();
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onReportFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/reportUser");
                    }
                });
    }
}

/*
 * Sends a GoDateRequestBean to the goDate endpoint and tells the GoDateView the result. The two
 * overloads run the same request and differ only on failure, where the second also passes back the
 * list position it was given. The response body is Void, so success in both reports only the id
 * taken from the bean the caller passed.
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
import com.ralmero.yr.bean.GoDateRequestBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 应约: on success the view gets the date id; on failure the request (and position) for a retry.
 */
public class GoDatePresenterImpl extends BasePresenter<AppContract.GoDateView> implements AppContract.GoDatePresenter {

    @Override
    public void goDate(final GoDateRequestBean requestBean) {
        ServiceFactory.createDefaultService(AppApiService.class).goDate(requestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onCatchNext(Void response) throws Exception {
                        getView().onGoDateSuccess(requestBean.getId());
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        // The failure callback gets the original bean, so the view holds
                        // everything needed to send the same request again.
                        getView().onGoDateFailure(e.errorCode, e.message, requestBean);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/invitationWithNoble");
                    }
                });
    }

    @Override
    public void goDate(final GoDateRequestBean requestBean, final int position) {
        ServiceFactory.createDefaultService(AppApiService.class).goDate(requestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onCatchNext(Void response) throws Exception {
                        getView().onGoDateSuccess(requestBean.getId());
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        getView().onGoDateFailure(e.errorCode, e.message, requestBean, position);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/invitationWithNoble");
                    }
                });
    }
}

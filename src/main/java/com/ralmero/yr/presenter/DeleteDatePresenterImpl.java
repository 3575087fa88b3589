/*
 * Deletes the appointment identified by appointmentId on the server and informs the
 * DeleteDateView. On success the caller's key comes back; on failure the error code and message
 * do. The request passes the context-based transformer, then the view-based one.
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
import com.ralmero.yr.contract.AppContract;

public class DeleteDatePresenterImpl extends BasePresenter<AppContract.DeleteDateView> implements AppContract.DeleteDatePresenter {

    /**
     * key is not sent to the server. It is final so the observer can capture it and return it in
     * onDeleteDateSuccess.
     */
    @Override
    public void deleteDate(long appointmentId, final int key) {
        ServiceFactory.createDefaultService(AppApiService.class).deleteDate(appointmentId)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object response) throws Exception {
                        getView().onDeleteDateSuccess(key);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onDeleteDateFailure(exception.errorCode, exception.message);
                        // The reported path ends at the trailing slash and does not include
                        // appointmentId, so every failed delete is reported under the same path.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/delete/appointment/");
                    }
                });
    }
}

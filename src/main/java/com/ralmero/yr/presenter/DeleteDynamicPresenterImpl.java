/*
 * Deletes the dynamic with dynamicId on the server and tells the DeleteDynamicView the outcome. On
 * success the caller's position is returned, and on failure the error code and message are. The
 * request goes through the context-based transformer, then the view-based one.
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

public class DeleteDynamicPresenterImpl extends BasePresenter<AppContract.DeleteDynamicView> implements AppContract.DeleteDynamicPresenter {

    /**
     * position stays on the client. It is final so the anonymous observer can capture it and
     * return it with the success callback.
     */
    @Override
    public void deleteDynamic(int dynamicId, final int position) {
        ServiceFactory.createDefaultService(AppApiService.class).deleteDynamic(dynamicId)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onCatchNext(Void responseBean) throws Exception {
                        // The Void response carries nothing, so position is the only data the view
                        // gets back.
                        getView().onDeleteDynamicSuccess(position);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onDeleteDynamicFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/delete/dynamic/");
                    }
                });
    }
}

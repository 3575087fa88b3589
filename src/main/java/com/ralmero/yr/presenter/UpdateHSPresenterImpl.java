/*
 * Sends an UpdateHSRequestBean to the server's updateHSLXContent call and reports the outcome to
 * the view. The stream is wrapped by RemoteTransformer and then LifeCycleTransformer, and an
 * Object-typed ToastObserver ignores the payload.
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
import com.ralmero.yr.bean.UpdateHSRequestBean;
import com.ralmero.yr.contract.AppContract;

public class UpdateHSPresenterImpl extends BasePresenter<AppContract.UpdateHSView> implements AppContract.UpdateHSPresenter {

    @Override
    public void updateHS(UpdateHSRequestBean reqBean) {
        // The request bean passes to the service unchanged.
        ServiceFactory.createDefaultService(AppApiService.class).updateHSLXContent(reqBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        // The Object result is not read, so success carries no data to the view.
                        getView().onUpdateHsSuccess();
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The parent handler runs first. The view is told next, and the failure is
                        // logged under the addChatBatch path label given here.
                        super.onError(e);
                        getView().onUpdateHsFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/chat/api/chat/addChatBatch");
                    }
                });
    }
}

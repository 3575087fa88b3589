/*
 * Sends a DaShan request for userId and shanCode, then returns the DaShanBean to the DaShanView
 * together with the position and raceId the caller supplied. The request goes through the
 * context-based transformer, then the view-based one.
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
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.contract.AppContract;

public class DaShanPresenterImpl extends BasePresenter<AppContract.DaShanView> implements AppContract.DaShanPresenter {

    /**
     * position and raceId are never sent to the server. They are final so the anonymous observer
     * can capture them and give them back, which lets the view tell which call a reply belongs to.
     */
    @Override
    public void doDaShan(long userId, int shanCode, final int position, final long raceId) {
        ServiceFactory.createDefaultService(AppApiService.class).daShan(userId, shanCode)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<DaShanBean>(getContext()) {
                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError is not called, so ToastObserver's own error handling is
                        // bypassed. The failure carries position but not raceId.
                        getView().onDaShanFailure(exception.errorCode, exception.message, position);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/sayHello");
                    }

                    @Override
                    public void onCatchNext(DaShanBean response) throws Exception {
                        getView().onDaShanSuccess(response, position, raceId);
                    }
                });
    }
}

/*
 * Asks the shared CommonApiService for the block state between the current user and another user,
 * and passes the result to the BlackState view. The request runs through RemoteTransformer and
 * LifeCycleTransformer, and a ToastObserver delivers the bean or the error.
 */
package com.ralmero.yr.presenter;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.BlackStateBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.contract.AppContract;

public class BlackStatePresenterImpl extends BasePresenter<AppContract.BlackStateView> implements AppContract.BlackStatePresenter {

    @Override
    public void getBlackState(long myUserId, long toInfoId) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getBlackState(myUserId, toInfoId)
                .compose(new RemoteTransformer<BlackStateBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<BlackStateBean>(getContext()) {
                    @Override
                    public void onCatchNext(BlackStateBean blackStateBean) throws Exception {
                        getView().onGetBlackStateSuccess(blackStateBean);
                    }

                    // Unlike the other handlers, this one reports the network error before
                    // notifying the view, after the base observer's own handling.
                    @Override
                    public void onError(ErrorException throwable) {
                        super.onError(throwable);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/blackType");
                        getView().onGetBlackStateFailure(throwable.errorCode, throwable.message);
                    }
                });
    }
}

/*
 * Sends a follow request for a user id with a followType and reports the result to the
 * FollowUserView. The request goes through the usual chain: the ServiceFactory service, then
 * RemoteTransformer with the context, then LifeCycleTransformer bound to the view. A ToastObserver
 * subclass sends success or failure to the matching view callback.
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

public class FollowUserPresenterImpl extends BasePresenter<AppContract.FollowUserView> implements AppContract.FollowUserPresenter {

    @Override
    public void followUser(long uid, final int followType) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .followUser(uid, followType)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onFollowUserSuccess(followType);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // Order on failure: the base observer's own error handling, then the
                        // view's failure callback with code and message, then the network-error
                        // report for the follow path.
                        super.onError(error);
                        getView().onFollowUserFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/follow");
                    }
                });
    }
}

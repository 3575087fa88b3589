/*
 * Fetches the review status of the user's avatar and passes it to the AvatarStatus view. The call
 * from the default AppApiService is composed with RemoteTransformer and LifeCycleTransformer, and
 * a ToastObserver routes the status bean or the error.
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
import com.ralmero.yr.bean.AvatarStatusBean;
import com.ralmero.yr.contract.AppContract;

public class AvatarStatusPresenterImpl extends BasePresenter<AppContract.AvatarStatusView> implements AppContract.AvatarStatusPresenter {

    @Override
    public void getAvatarStatus() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getAvatarStatus()
                .compose(new RemoteTransformer<AvatarStatusBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<AvatarStatusBean>(getContext()) {
                    @Override
                    public void onCatchNext(AvatarStatusBean data) throws Exception {
                        getView().onGetAvatarStatusSuccess(data);
                    }

                    // Base error handling runs first, then the view gets the error code and
                    // message, and the avatar-status endpoint is reported as a network error.
                    @Override
                    public void onError(ErrorException throwable) {
                        super.onError(throwable);
                        getView().onGetAvatarStatusFailure(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getAvatarCheckStatus");
                    }
                });
    }
}

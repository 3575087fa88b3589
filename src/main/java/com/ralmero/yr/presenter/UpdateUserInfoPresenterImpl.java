/*
 * Sends edited user profile data to the server and tells the view whether it was saved. The bean
 * passes to AppApiService unchanged, and the stream goes through RemoteTransformer, then
 * LifeCycleTransformer, into an Object-typed ToastObserver.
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
import com.ralmero.yr.bean.UpdateUserInfoRequestBean;
import com.ralmero.yr.contract.AppContract;

public class UpdateUserInfoPresenterImpl extends BasePresenter<AppContract.UpdateUserInfoView> implements AppContract.UpdateUserInfoPresenter{

    @Override
    public void updateUserInfo(UpdateUserInfoRequestBean requestBean) {
        // No field of the bean is checked here, so the caller must fill it before calling.
        ServiceFactory.createDefaultService(AppApiService.class).updateUserInfo(requestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object obj) throws Exception {
                        // The server's payload is ignored, and the view only learns that the
                        // update succeeded.
                        getView().onUpdateUserInfoSuccess();
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The parent handler runs before the view gets the code and message, and
                        // the updateUserInfo path is reported last.
                        super.onError(e);
                        getView().onUpdateUserInfoFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/updateUserInfo");
                    }
                });
    }
}

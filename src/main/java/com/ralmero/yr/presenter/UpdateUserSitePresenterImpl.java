/*
 * Sends the user's site data to the server and passes success or failure to the view. The request
 * bean is posted unchanged, and the stream passes RemoteTransformer and then LifeCycleTransformer
 * before an Object-typed ToastObserver handles it.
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
import com.ralmero.yr.bean.UpdateUserSiteRequestBean;
import com.ralmero.yr.contract.AppContract;

public class UpdateUserSitePresenterImpl extends BasePresenter<AppContract.UpdateUserSiteView> implements AppContract.UpdateUserSitePresenter{

    @Override
    public void updateUserSite(UpdateUserSiteRequestBean reqBean) {
        // The caller builds the bean, and no field is checked or changed here.
        ServiceFactory.createDefaultService(AppApiService.class).updateUserSite(reqBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        // The returned Object is not used, and success reaches the view with no
                        // data.
                        getView().onUpdateUserSiteSuccess();
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // super.onError is not called, so the parent observer's error handling is
                        // skipped. The view receives the code and message, and the updateSite path
                        // is reported.
                        getView().onUpdateUserSiteFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/updateSite");
                    }
                });
    }
}

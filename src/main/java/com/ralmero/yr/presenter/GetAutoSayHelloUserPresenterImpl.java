/*
 * Requests a list of users from the server's auto say hello endpoint and gives the resulting
 * FriendRecommendBean list to the GetAutoSayHelloUserView. On error it reports failure with code
 * and message. The call passes through RemoteTransformer with the context and through
 * LifeCycleTransformer bound to the view, and ends in a ToastObserver subclass.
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
import com.ralmero.yr.bean.FriendRecommendBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class GetAutoSayHelloUserPresenterImpl extends BasePresenter<AppContract.GetAutoSayHelloUserView> implements AppContract.GetAutoSayHelloUserPresenter {


    @Override
    public void getAutoSayHelloUser() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getAutoSayHelloUser()
                .compose(new RemoteTransformer<List<FriendRecommendBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<FriendRecommendBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<FriendRecommendBean> list) throws Exception {
                        // The list is handed over without filtering, copying or a size check.
                        getView().onGetAutoSayHelloUserSuccess(list);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // super.onError is not called here, so on failure only the view callback
                        // and the network-error report for this path run.
                        getView().onGetAutoSayHelloUserFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/getAutoSayHelloUser");
                    }
                });
    }
}

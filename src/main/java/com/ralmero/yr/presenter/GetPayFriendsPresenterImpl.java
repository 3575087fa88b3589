/*
 * Fetches the friends who can pay and hands the list back to the view. The call passes through the
 * remote transformer, is tied to the view's lifecycle, and a ToastObserver handles the result. On
 * success the view gets the list with the userName that was searched, so a reply can be matched to
 * its query. On failure it gets the error code and message, and a network error is reported for
 * the endpoint path.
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
import com.ralmero.yr.bean.PayFriendBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

/**
 * 获取代付好友列表; the searched name comes back with the list.
 */
public class GetPayFriendsPresenterImpl extends BasePresenter<AppContract.GetPayFriendsView> implements AppContract.GetPayFriendsPresenter {

    @Override
    public void getPayFriends(final String userName) {
        // A new service is made from ServiceFactory on each call.
        ServiceFactory.createDefaultService(AppApiService.class).getPayFriends(userName)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<PayFriendBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<PayFriendBean> response) throws Exception {
                        // userName is returned with the list so the view can tell which search
                        // this reply answers.
                        getView().onGetPayFriendsSuccess(response, userName);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The base observer handles the error first, then the view is told.
                        super.onError(e);
                        getView().onGetPayFriendsFailure(e.errorCode, e.message);
                        // The path string only labels the report; the call itself goes through
                        // AppApiService.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/shop/getPayFriends");
                    }
                });
    }
}

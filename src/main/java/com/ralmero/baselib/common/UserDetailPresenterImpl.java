/*
 * Fetches another user's details by one of three identifiers: uid, imId or yxId. It sends the
 * resulting UserDetailBean, or the error code and message, to one shared pair of view callbacks.
 * Each method picks a different service call and error-report path but runs the same chain:
 * RemoteTransformer, a LifeCycleTransformer bound to the view, then a ToastObserver. Since all
 * three share callbacks, a view that starts several lookups at once cannot tell from the callback
 * which one answered.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

/**
 * Function:
 * 获取用户详情
 */

public class UserDetailPresenterImpl extends BasePresenter<CommonContact.UserDetailView> implements CommonContact.UserDetailPresenter{

    /**
     * Looks up a user by numeric uid.
     */
    @Override
    public void getUserDetailByUid(long uid) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getUserDetailByUid(uid)
                .compose(new RemoteTransformer<UserDetailBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<UserDetailBean>(getContext()) {
                    @Override
                    public void onCatchNext(UserDetailBean result) throws Exception {
                        getView().onGetUserDetailSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // On failure the base handling runs first, then the view is told, then the
                        // error is reported with this lookup's path.
                        super.onError(exception);
                        getView().onGetUserDetailFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getOtherUserInfo");
                    }
                });
    }

    /**
     * Same flow as getUserDetailByUid, keyed by a numeric imId and reporting its own path on
     * error.
     */
    @Override
    public void getUserDetailByImId(long imId) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getUserDetailByImId(imId)
                .compose(new RemoteTransformer<UserDetailBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<UserDetailBean>(getContext()) {
                    @Override
                    public void onCatchNext(UserDetailBean result) throws Exception {
                        getView().onGetUserDetailSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onGetUserDetailFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getOtherUserInfoForImId");
                    }
                });
    }

    /**
     * Same flow, keyed by a String yxId, which is passed to getUserDetailByYxId exactly as given.
     */
    @Override
    public void getUserDetailByYxId(String yxId) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getUserDetailByYxId(yxId)
                .compose(new RemoteTransformer<UserDetailBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<UserDetailBean>(getContext()) {
                    @Override
                    public void onCatchNext(UserDetailBean result) throws Exception {
                        getView().onGetUserDetailSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // Error order matches the other two lookups: base handling, then the view,
                        // then the report.
                        super.onError(exception);
                        getView().onGetUserDetailFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getOtherUserInfoForYxId");
                    }
                });
    }
}

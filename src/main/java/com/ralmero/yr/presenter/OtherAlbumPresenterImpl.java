/*
 * Fetches another user's album as a UserAlbumResponseBean, a type from the base library entity
 * package, and delivers it to the view. The request uses the same pipeline as the other
 * presenters: ServiceFactory service, RemoteTransformer, LifeCycleTransformer, then a
 * ToastObserver. Success goes to onGetOtherAlbumSuccess. Failure runs the base handling, calls
 * onGetOtherAlbumFailure with the code and message, and reports the album endpoint.
 */
package com.ralmero.yr.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.UserAlbumResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.contract.AppContract;

public class OtherAlbumPresenterImpl extends BasePresenter<AppContract.OtherAlbumView> implements AppContract.OtherAlbumPresenter {
    @Override
    public void getOtherAlbum(long userId) {
        ServiceFactory.createDefaultService(AppApiService.class).getOtherAlbum(userId)
                .compose(new RemoteTransformer<UserAlbumResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<UserAlbumResponseBean>(getContext()) {
                    // The bean is handed to the view as received, and no fields are read or
                    // changed here.
                    @Override
                    public void onCatchNext(UserAlbumResponseBean albumResponseBean) throws Exception {
                        getView().onGetOtherAlbumSuccess(albumResponseBean);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetOtherAlbumFailure(errorException.errorCode, errorException.message);
                        // The report runs last and names the other-album endpoint path, after both
                        // the base handling and the view callback have finished.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/otherAlbum");
                    }
                });
    }
}

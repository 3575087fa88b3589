/*
 * Saves the user's album on the server and reports success or failure to the view. The request
 * bean passes straight to AppApiService, and the reply flows through RemoteTransformer, then
 * LifeCycleTransformer, into a Void-typed ToastObserver whose two callbacks forward to the view.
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
import com.ralmero.yr.bean.SaveUserAlbumRequestBean;
import com.ralmero.yr.contract.AppContract;

public class SaveUserAlbumPresenterImpl extends BasePresenter<AppContract.SaveUserAlbumView> implements AppContract.SaveUserAlbumPresenter{
    @Override
    public void saveUserAlbum(SaveUserAlbumRequestBean saveUserAlbumRequestBean) {
        // The caller owns the request bean, which is sent unchanged with no validation at this
        // layer.
        ServiceFactory.createDefaultService(AppApiService.class).saveUserAlbum(saveUserAlbumRequestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // The parent error handling runs before the view is told, then the failure
                        // is reported under the album endpoint path.
                        super.onError(e);
                        getView().onSaveUserAlbumFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/saveUserAlbum");
                    }

                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        // Success carries no payload, because the observer is typed on Void.
                        getView().onSaveUserAlbumSuccess();
                    }
                });
    }
}

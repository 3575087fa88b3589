/*
 * Asks the server to delete album photos named by photoIds and tells the DeleteUserAlbumView
 * whether it worked. The request goes through the context-based transformer, then the view-based
 * one. The response is Void, so the success callback takes no arguments.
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

public class DeleteUserAlbumPresenterImpl extends BasePresenter<AppContract.DeleteUserAlbumView> implements AppContract.DeleteUserAlbumPresenter {

    /**
     * photoIds is a single String forwarded unchanged; the presenter does no splitting or checking
     * of it.
     */
    @Override
    public void deleteUserAlbum(String photoIds) {
        ServiceFactory.createDefaultService(AppApiService.class).deleteUserAlbum(photoIds)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onCatchNext(Void response) throws Exception {
                        getView().onDeleteUserAlbumSuccess();
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // Base error handling runs before the view callback and the network-error
                        // report.
                        super.onError(exception);
                        getView().onDeleteUserAlbumFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/deleteUserAlbum");
                    }
                });
    }
}

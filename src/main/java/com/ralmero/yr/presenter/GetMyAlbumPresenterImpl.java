/*
 * Loads the current user's album list and hands the MyAlbumBean list to the GetMyAlbumView. On
 * failure the view gets the error code and message. The request passes through RemoteTransformer
 * with the context, then LifeCycleTransformer bound to the view, and a ToastObserver subclass
 * makes the callbacks.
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
import com.ralmero.yr.bean.MyAlbumBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class GetMyAlbumPresenterImpl extends BasePresenter<AppContract.GetMyAlbumView> implements AppContract.GetMyAlbumPresenter {

    @Override
    public void getMyAlbum() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getMyAlbum()
                .compose(new RemoteTransformer<List<MyAlbumBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyAlbumBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyAlbumBean> list) throws Exception {
                        getView().onGetMyAlbumSuccess(list);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // super.onError runs before the view's failure callback and the
                        // network-error report for the album list path.
                        super.onError(error);
                        getView().onGetMyAlbumFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getUserAlbumList");
                    }
                });
    }
}

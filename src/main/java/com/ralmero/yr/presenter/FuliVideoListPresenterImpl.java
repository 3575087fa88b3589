/*
 * Loads one page of the Fuli video list and passes the whole FuliVideoListResponseBean to the
 * FuliVideoListView. On error it passes the code and message instead. The request runs through
 * RemoteTransformer with the context and then LifeCycleTransformer bound to the view, and a
 * ToastObserver subclass makes the callbacks.
 */
package com.ralmero.yr.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.FuliVideoListResponseBean;
import com.ralmero.yr.contract.AppContract;

public class FuliVideoListPresenterImpl extends BasePresenter<AppContract.FuliVideoListView> implements AppContract.FuliVideoListPresenter {

    @Override
    public void getFuliVideoList(int page) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getFuliVideoList(page)
                .compose(new RemoteTransformer<FuliVideoListResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<FuliVideoListResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(FuliVideoListResponseBean responseBean) throws Exception {
                        getView().onGetFuliVideoListSuccess(responseBean);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // The base handler runs before the view callback. Unlike the other
                        // presenters here, no network-error report follows.
                        super.onError(error);
                        getView().onGetFuliVideoListFailure(error.errorCode, error.message);
                    }
                });
    }
}

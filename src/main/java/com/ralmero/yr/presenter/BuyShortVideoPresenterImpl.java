/*
 * Buys a single short video by id and tells the BuyShortVideo view whether it succeeded. The call
 * passes through RemoteTransformer and LifeCycleTransformer and is observed by a ToastObserver.
 */
package com.ralmero.yr.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.contract.AppContract;

public class BuyShortVideoPresenterImpl extends BasePresenter<AppContract.BuyShortVideoView> implements AppContract.BuyShortVideoPresenter {

    @Override
    public void buyShortVideo(int shortVideoId) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .buyShortVideo(shortVideoId)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onBuyShortVideoSuccess();
                    }

                    // super.onError is not called, and no network-error event is reported; only
                    // the view is told of the failure.
                    @Override
                    public void onError(ErrorException throwable) {
                        getView().onBuyShortVideoFailure(throwable.errorCode, throwable.message);
                    }
                });
    }
}

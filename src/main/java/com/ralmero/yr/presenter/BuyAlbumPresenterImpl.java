/*
 * Buys an album for a short video and tells the BuyAlbum view which item was unlocked. Only the
 * video id goes to the server. The request passes through RemoteTransformer and
 * LifeCycleTransformer, and a ToastObserver routes the result.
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

public class BuyAlbumPresenterImpl extends BasePresenter<AppContract.BuyAlbumView> implements AppContract.BuyAlbumPresenter {

    /**
     * shortVideoPosition and unlockNum are not sent; they are handed back on success. A call with
     * (42, 5, 3) buys album 42, and onBuyAlbumSuccess then receives 5 and 3.
     */
    @Override
    public void buyAlbum(int shortVideoId, int shortVideoPosition, int unlockNum) {
        //api/recharge/buy/albumList
        ServiceFactory.createDefaultService(AppApiService.class)
                .buyAlbum(shortVideoId)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onBuyAlbumSuccess(shortVideoPosition, unlockNum);
                    }

                    // super.onError is skipped; the view gets the error code and message, and the
                    // album-buy endpoint is reported.
                    @Override
                    public void onError(ErrorException throwable) {
                        getView().onBuyAlbumFailure(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/buy/albumList");
                    }
                });
    }
}

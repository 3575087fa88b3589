/*
 * Picks up a bottle by id with a type value and gives the TakeBottleResBean to the
 * GetBottleFromTipView. The same type value is passed back to the view on success and on failure.
 * The request runs through RemoteTransformer with the context, then LifeCycleTransformer bound to
 * the view, and a ToastObserver subclass calls the view.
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
import com.ralmero.yr.bean.TakeBottleResBean;
import com.ralmero.yr.contract.AppContract;

public class GetBottleFromTipPresenterImpl extends BasePresenter<AppContract.GetBottleFromTipView> implements AppContract.GetBottleFromTipPresenter {

    @Override
    public void getBottleFromTip(long bottleId, final int type) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getBottleFromTip(bottleId, type)
                .compose(new RemoteTransformer<TakeBottleResBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<TakeBottleResBean>(getContext()) {
                    @Override
                    public void onCatchNext(TakeBottleResBean takeBottleResBean) throws Exception {
                        getView().onGetBottleFromTipSuccess(takeBottleResBean, type);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // super.onError is not called before the view callback and the
                        // network-error report for the fast pick path.
                        getView().onGetBottleFromTipFailure(error.errorCode, error.message, type);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/bottle/fastPickBottle");
                    }
                });
    }
}

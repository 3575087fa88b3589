/*
 * Sends a thrown bottle to the server and tells the view the result. The anonymous observer
 * captures the request bean: on success only its type goes to the view, and on failure the whole
 * bean goes back with the error.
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
import com.ralmero.yr.bean.ThrowBottleReqBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 扔瓶子
 */

public class ThrowBottlePresenterImpl extends BasePresenter<AppContract.ThrowBottleView> implements AppContract.ThrowBottlePresenter{
    @Override
    public void throwBottleInfo(ThrowBottleReqBean reqBean) {
        // The bean is posted as built by the caller, and nothing is validated here.
        ServiceFactory.createDefaultService(AppApiService.class).throwBottle(reqBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        // The type comes from the request bean, because the response is typed only
                        // as Object.
                        getView().onThrowBottleSuccess(reqBean.getType());
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The original bean is returned with the error so the view still holds the
                        // request. super.onError is not called, so the parent's error handling is
                        // skipped.
                        getView().onThrowBottleFailure(e.errorCode, e.message, reqBean);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/bottle/throwBottle");
                    }
                });
    }
}

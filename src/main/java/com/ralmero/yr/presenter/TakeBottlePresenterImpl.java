/*
 * Asks the server for a bottle of the given type and passes the result to the view together with
 * that type. The observer captures type, so both the success and the failure callbacks can tell
 * the view which request they answer.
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

/**
 * 拾取瓶子
 */
public class TakeBottlePresenterImpl extends BasePresenter<AppContract.TakeBottleView> implements AppContract.TakeBottlePresenter{

    @Override
    public void getBottleInfo(int type) {
        // The int type is sent unchanged, and its allowed values are not checked here.
        ServiceFactory.createDefaultService(AppApiService.class).getBottleInfo(type)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<TakeBottleResBean>(getContext()) {
                    @Override
                    public void onCatchNext(TakeBottleResBean takeBottleResBean) throws Exception {
                        // type is read from the method parameter captured by the anonymous
                        // observer, not from the response.
                        getView().onGetBottleSuccess(takeBottleResBean, type);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // No call to super.onError here, so the parent observer's error handling
                        // does not run. The view gets the code, the message and the original type.
                        getView().onGetBottleFailure(e.errorCode, e.message, type);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/bottle/pickBottle");
                    }
                });
    }
}

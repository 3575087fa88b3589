/*
 * Fetches a bottle count from the server and gives the BottleNumberBean to the GetBottleNumView,
 * or the error code and message on failure. The request goes through RemoteTransformer with the
 * context and LifeCycleTransformer bound to the view, and a ToastObserver subclass makes the
 * callback.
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
import com.ralmero.yr.bean.BottleNumberBean;
import com.ralmero.yr.contract.AppContract;

public class GetBottleNumPresenterImpl extends BasePresenter<AppContract.GetBottleNumView> implements AppContract.GetBottleNumPresenter {


    @Override
    public void getBottleNum() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getBottleNum()
                .compose(new RemoteTransformer<BottleNumberBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<BottleNumberBean>(getContext()) {
                    @Override
                    public void onCatchNext(BottleNumberBean bottleNumberBean) throws Exception {
                        getView().onGetBottleNumSuccess(bottleNumberBean);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // The base observer's error handling runs before the view's failure
                        // callback and before the network-error report for the bottle count path.
                        super.onError(error);
                        getView().onGetBottleNumFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/bottle/count");
                    }
                });
    }
}

/*
 * Asks the server for version-update data and hands the result to the CheckVersionView. The
 * AppApiService call passes through a transformer built from the context and then one built from
 * the view before a ToastObserver subscribes. A decoded CheckUpdateResponseBean goes to
 * onCheckVersionSuccess, and an ErrorException goes to onCheckVersionFailure with its code and
 * message.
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
import com.ralmero.yr.bean.CheckUpdateResponseBean;
import com.ralmero.yr.contract.AppContract;

public class CheckVersionPresenterImpl extends BasePresenter<AppContract.CheckVersionView> implements AppContract.CheckVersionPresenter {

    @Override
    public void checkVersion() {
        ServiceFactory.createDefaultService(AppApiService.class).checkVersion()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<CheckUpdateResponseBean>(getContext()) {
                    @Override
                    public void onError(ErrorException exception) {
                        // The base ToastObserver handling runs first, so the view callback and the
                        // report come after whatever it does with the exception.
                        super.onError(exception);
                        getView().onCheckVersionFailure(exception.errorCode, exception.message);
                        // The reported path is a fixed literal and is not read from the request.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/checkVersion");
                    }

                    @Override
                    public void onCatchNext(CheckUpdateResponseBean responseBean) throws Exception {
                        getView().onCheckVersionSuccess(responseBean);
                    }
                });
    }
}

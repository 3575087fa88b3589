/*
 * Submits a withdrawal with a given type and amount through AppApiService and tells an
 * AppContract.WithdrawView whether it succeeded. The request passes through RemoteTransformer and
 * LifeCycleTransformer before reaching a ToastObserver typed to Void, so success carries no data
 * to the view.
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

public class WithdrawPresenterImpl extends BasePresenter<AppContract.WithdrawView>
        implements AppContract.WithdrawPresenter {

    @Override
    public void withdraw(int type, long amount) {
        // type and amount are sent as given, with no range or sign check here, so a zero or
        // negative amount reaches the service unchanged.
        ServiceFactory.createDefaultService(AppApiService.class)
                .withdraw(type, amount)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // ToastObserver's base handling runs first, then the view's failure
                        // callback, then the analytics report.
                        super.onError(e);
                        getView().onWithdrawFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/withdrawForBank");
                    }

                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        getView().onWithdrawSuccess();
                    }
                });

    }
}

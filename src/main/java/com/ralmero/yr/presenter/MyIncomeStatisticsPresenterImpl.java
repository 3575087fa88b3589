/*
 * Fetches a single MyIncomeStatisticsBean with no parameters and forwards it to
 * onGetMyIncomeStatisticsSuccess on the view. The stream passes through RemoteTransformer and then
 * LifeCycleTransformer. Errors go through the base ToastObserver handling, then to the view's
 * failure callback with the error code and message, and finally to a network-error report naming
 * the endpoint.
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
import com.ralmero.yr.bean.MyIncomeStatisticsBean;
import com.ralmero.yr.contract.AppContract;

public class MyIncomeStatisticsPresenterImpl extends BasePresenter<AppContract.MyIncomeStatisticsView> implements AppContract.MyIncomeStatisticsPresenter {
    @Override
    public void getMyIncomeStatistics() {
        // The composition order matters: the typed RemoteTransformer comes first, so
        // LifeCycleTransformer receives a stream of MyIncomeStatisticsBean, the type the observer
        // expects.
        ServiceFactory.createDefaultService(AppApiService.class).getMyIncomeStatistics()
                .compose(new RemoteTransformer<MyIncomeStatisticsBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MyIncomeStatisticsBean>(getContext()) {
                    @Override
                    public void onCatchNext(MyIncomeStatisticsBean myIncomeStatisticsBean) throws Exception {
                        getView().onGetMyIncomeStatisticsSuccess(myIncomeStatisticsBean);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetMyIncomeStatisticsFailure(errorException.errorCode, errorException.message);
                        // This is the last step on failure. It runs after the view has been told,
                        // so the report does not delay or block the view update.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getMyIncomeStatistics");
                    }
                });
    }
}

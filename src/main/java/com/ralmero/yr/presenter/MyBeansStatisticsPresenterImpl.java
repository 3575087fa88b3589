/*
 * Fetches one MyBeansStatisticsBean summary, with no parameters, and delivers it to the view's
 * success callback. The call goes through RemoteTransformer and then LifeCycleTransformer before
 * it is subscribed. On failure, the base ToastObserver handling runs, the view gets the error code
 * and message, and the endpoint path is reported through ReportUMCustomEventUtils.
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
import com.ralmero.yr.bean.MyBeansStatisticsBean;
import com.ralmero.yr.contract.AppContract;

public class MyBeansStatisticsPresenterImpl extends BasePresenter<AppContract.MyBeansStatisticsView> implements AppContract.MyBeansStatisticsPresenter {
    @Override
    public void getMyCandyBeanStatistics() {
        // LifeCycleTransformer is composed after RemoteTransformer, so it works on the stream that
        // RemoteTransformer returns, already typed as MyBeansStatisticsBean.
        ServiceFactory.createDefaultService(AppApiService.class).getCandyBeanStatistics()
                .compose(new RemoteTransformer<MyBeansStatisticsBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MyBeansStatisticsBean>(getContext()) {
                    @Override
                    public void onCatchNext(MyBeansStatisticsBean myBeansStatisticsBean) throws Exception {
                        getView().onGetMyCandyBeansSuccess(myBeansStatisticsBean);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetMyCandyBeansFailure(errorException.errorCode, errorException.message);
                        // The reported path is a fixed string and is not tied to the service
                        // declaration, so it has to be edited by hand if the endpoint changes.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getMySugarBeanStatistics");
                    }
                });
    }
}

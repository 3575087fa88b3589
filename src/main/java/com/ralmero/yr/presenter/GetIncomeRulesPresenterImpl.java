/*
 * Fetches the income rules and gives the IncomeRulesBean list to the GetIncomeRulesView, or the
 * error code and message on failure. The request goes through RemoteTransformer with the context
 * and LifeCycleTransformer bound to the view, and is consumed by a ToastObserver subclass.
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
import com.ralmero.yr.bean.IncomeRulesBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class GetIncomeRulesPresenterImpl extends BasePresenter<AppContract.GetIncomeRulesView> implements AppContract.GetIncomeRulesPresenter {

    @Override
    public void getIncomeRules() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getIncomeRules()
                .compose(new RemoteTransformer<List<IncomeRulesBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<IncomeRulesBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<IncomeRulesBean> drawRuleBeans) throws Exception {
                        getView().onGetIncomeRulesSuccess(drawRuleBeans);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // The base handler runs before the view callback and the network-error
                        // report for the income rule path.
                        super.onError(error);
                        getView().onGetIncomeRulesFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/incomeRule");
                    }
                });
    }
}

/*
 * Fetches evaluation words for a given gender and hands the EvaluationWordBean list to the
 * GetEvaluationWordView. On failure the view gets the error code and message. The call runs
 * through RemoteTransformer with the context, then LifeCycleTransformer bound to the view, and
 * ends in a ToastObserver subclass.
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
import com.ralmero.yr.bean.EvaluationWordBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class GetEvaluationWordPresenterImpl extends BasePresenter<AppContract.GetEvaluationWordView> implements AppContract.GetEvaluationWordPresenter {


    @Override
    public void getEvaluationWord(int gender) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getEvaluationWord(gender)
                .compose(new RemoteTransformer<List<EvaluationWordBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<EvaluationWordBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<EvaluationWordBean> list) throws Exception {
                        getView().onGetEvaluationWordSuccess(list);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // super.onError first, then the view's failure callback, then the
                        // network-error report for the evaluation word path.
                        super.onError(error);
                        getView().onGetEvaluationWordFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/call/evaluationWord");
                    }
                });
    }
}

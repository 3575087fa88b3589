/*
 * Posts one evaluation to the server and passes the outcome to the view. The request bean goes to
 * AppApiService as given, and the stream is wrapped by RemoteTransformer and then
 * LifeCycleTransformer before a Void-typed ToastObserver subscribes.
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
import com.ralmero.yr.bean.SaveEvaluationReqBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 发布评价
 */
public class SaveEvaluationPresenterImpl extends BasePresenter<AppContract.SaveEvaluationView> implements AppContract.SaveEvaluationPresenter{

    @Override
    public void saveEvaluation(SaveEvaluationReqBean saveEvaluationReqBean) {
        // The bean is sent as built by the caller, and no field is checked or filled in here.
        ServiceFactory.createDefaultService(AppApiService.class).saveEvaluation(saveEvaluationReqBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        // The Void result carries no data, so success is signalled with no
                        // arguments.
                        getView().onSaveEvaluationSuccess();
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The parent handler runs first, then the view gets the code and message,
                        // and last the endpoint path is reported.
                        super.onError(e);
                        getView().onSaveEvaluationFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/call/saveEvaluation");
                    }
                });
    }
}

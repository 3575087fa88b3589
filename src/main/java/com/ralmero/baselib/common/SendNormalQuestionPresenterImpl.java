/*
 * Sends a uid and a question id to the server's normal-question call and passes the returned
 * NormalQuestionResponseBean, or the error code and message, to the attached view. The request
 * runs through RemoteTransformer and a view-bound LifeCycleTransformer and is consumed by a
 * ToastObserver.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.NormalQuestionResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;

public class SendNormalQuestionPresenterImpl extends BasePresenter<CommonContact.SendNormalQuestionView> implements CommonContact.SendNormalQuestionPresenter{

    @Override
    public void sendNormalQuestion(long uid, int questionId) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .sendNormalQuestion(uid, questionId)
                .compose(new RemoteTransformer<NormalQuestionResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<NormalQuestionResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(NormalQuestionResponseBean result) throws Exception {
                        getView().onSendNormalQuestionSuccess(result);
                    }

                    // Base error handling runs before the view is told. Unlike most presenters in
                    // this package, this handler sends no network-error report.
                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onSendNormalQuestionFailure(exception.errorCode, exception.message);
                    }
                });
    }

}

/*
 * Asks the server to send a message for the given user id, then reports the outcome to the
 * FemaleSendMsgView. The request comes from the service built by ServiceFactory and passes through
 * RemoteTransformer and then LifeCycleTransformer, which is bound to the view. A ToastObserver
 * subclass then sends the reply to the view's success callback, or the ErrorException's code and
 * message to its failure callback.
 */
package com.ralmero.yr.presenter;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.contract.AppContract;

public class FemaleSendMsgPresenterImpl extends BasePresenter<AppContract.FemaleSendMsgView> implements AppContract.FemaleSendMsgPresenter {

    @Override
    public void femaleSendMsg(long uid, final ImChatBean imChatBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .femaleSendMsg(uid)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onFemaleSendMsgSuccess(imChatBean);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // No super.onError call comes first, so only the view callback and the
                        // network-error report for the send-message path run on failure.
                        getView().onFemaleSendMsgFailure(error.errorCode, error.message, imChatBean);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/sendMessage");
                    }
                });
    }
}

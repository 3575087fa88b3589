/*
 * Charges for a chat message by sending the sender id, the content and the type, and tells the
 * Chat view how it went. The request passes through RemoteTransformer and LifeCycleTransformer,
 * and a ToastObserver delivers the consume response.
 */
package com.ralmero.yr.presenter;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.contract.AppContract;

public class ChatConsumePresenterImpl extends BasePresenter<AppContract.ChatView> implements AppContract.ChatPresenter {

    /**
     * imChatBean is not sent to the server. It is returned with the response on success, so the
     * view can match the reply to the message it was about.
     */
    @Override
    public void chatConsume(final long from_uid, final String chat_content, final String type, final ImChatBean imChatBean) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .chatConsume(from_uid, chat_content, type)
                .compose(new RemoteTransformer<ChatConsumeResponse>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<ChatConsumeResponse>(getContext()) {
                    // Failures reach the view with only the code and message, not the chat bean,
                    // and super.onError is not called.
                    @Override
                    public void onError(ErrorException throwable) {
                        getView().onChatFailed(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/messageConsumeWithNoble");
                    }

                    @Override
                    public void onCatchNext(ChatConsumeResponse entity) throws Exception {
                        getView().onChatSuccess(entity, imChatBean);
                    }
                });
    }
}

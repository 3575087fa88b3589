/*
 * Sends the chat-consumption request and reports its outcome to the attached ChatView. The request
 * goes from AVChatApiService through RemoteTransformer, then through a LifeCycleTransformer bound
 * to the current view, and ends in a ToastObserver whose callbacks forward to the view.
 */
package com.netease.nim.avchatkit2.ext;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;

/**
 * NERTC消耗钻石的逻辑接口封装
 */
public class ChatConsumeInAVChatPresenterImpl extends BasePresenter<AVChatContract.ChatView> implements AVChatContract.ChatPresenter {


    @Override
    public void chatConsume(long chatUid, String keys, String chatId, final ImChatBean imChatBean) {
        // The service is obtained from ServiceFactory on every call, and the transformers apply in
        // the order they are composed.
        ServiceFactory.createDefaultService(AVChatApiService.class)
                .chatConsume(chatUid, keys, chatId)
                .compose(new RemoteTransformer<ChatConsumeResponse>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<ChatConsumeResponse>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // This override does not call super.onError, so ToastObserver's own error
                        // handling is skipped here; only the view's onChatFailed receives the code
                        // and message.
                        getView().onChatFailed(e.errorCode, e.message);
                    }

                    @Override
                    public void onCatchNext(ChatConsumeResponse chatConsumeResponse) throws Exception {
                        // The imChatBean captured from the method call comes back unchanged beside
                        // the response, so the view can match the charge to its chat entry.
                        getView().onChatSuccess(chatConsumeResponse, imChatBean);
                    }
                });
    }
}

/*
 * Presenter that asks the server to charge for a chat message sent during the game and reports the
 * outcome to the attached ChatView. Each call builds a new service, passes the response through
 * RemoteTransformer and then LifeCycleTransformer, and subscribes a ToastObserver whose success
 * and error hooks forward to the view. Both hooks call getView() when the result arrives, not when
 * the request is made.
 */
package com.ralmero.drawguess.presenter;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.drawguess.apiservice.DrawGuessApiService;
import com.ralmero.drawguess.contract.DrawGuessContract;

/**
 * 你画我猜：聊天界面-发送消息扣除金币
 */
public class ChatConsumeInDrawGuessPresenterImpl extends BasePresenter<DrawGuessContract.ChatView>
        implements DrawGuessContract.ChatPresenter {
    @Override
    public void chatConsume(long chatUid, String keys, String chatId, ImChatBean callback) {
        // Only chatUid, keys and chatId go to the server; callback stays local to this method.
        ServiceFactory.createDefaultService(DrawGuessApiService.class)
                .chatConsume(chatUid, keys, chatId)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<ChatConsumeResponse>(getContext()) {
                    @Override
                    public void onCatchNext(ChatConsumeResponse chatConsumeResponse) throws Exception {
                        // The ImChatBean given to chatConsume is passed back unchanged, together
                        // with the server response.
                        getView().onChatSuccess(chatConsumeResponse, callback);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // On error the view gets only the code and message from ErrorException,
                        // and callback is not passed on.
                        getView().onChatFailed(errorException.errorCode, errorException.message);
                    }
                });
    }
}

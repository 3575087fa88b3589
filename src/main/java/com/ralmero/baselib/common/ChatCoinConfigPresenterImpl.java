/*
 * Loads the chat coin configuration and reports success or failure to a GetChatCoinConfigView. The
 * request comes from the default service and passes RemoteTransformer, then LifeCycleTransformer.
 * It ends in a ToastObserver whose onCatchNext and onError forward to the view.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.ChatCoinConfigBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

public class ChatCoinConfigPresenterImpl extends BasePresenter<CommonContact.GetChatCoinConfigView> implements CommonContact.GetChatCoinConfigPresenter {
    @Override
    public void getChatCoinConfig() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getChatCoinEvents()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<ChatCoinConfigBean>(getContext()) {
                    @Override
                    public void onCatchNext(ChatCoinConfigBean chatCoinConfigBean) throws Exception {
                        // The config bean reaches the view as delivered, unchanged, and getView()
                        // is not checked for null first.
                        getView().onGetChatCoinConfigSuccess(chatCoinConfigBean);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError runs first, so the ToastObserver's own error handling
                        // happens before the view is told. The failure is then reported under the
                        // endpoint path.
                        super.onError(exception);
                        getView().onGetChatCoinConfigFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/getChatCoinEvents");
                    }
                });
    }
}

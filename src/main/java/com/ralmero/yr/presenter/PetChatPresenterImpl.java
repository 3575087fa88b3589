/*
 * Fetches a single PetChatBean for a chat id and hands it to the PetChatView. getPetChat passes
 * chatId unchanged to AppApiService.getPetChat, composes RemoteTransformer and
 * LifeCycleTransformer with the current view, and subscribes with a ToastObserver subclass. On
 * success the bean goes to onGetPetChatSuccess. On error the inherited handling runs, the view
 * gets the error code and message, and a network error is reported with a fixed path string.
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
import com.ralmero.yr.bean.PetChatBean;
import com.ralmero.yr.contract.AppContract;

public class PetChatPresenterImpl extends BasePresenter<AppContract.PetChatView> implements AppContract.PetChatPresenter {

    @Override
    public void getPetChat(int chatId) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getPetChat(chatId)
                .compose(new RemoteTransformer<PetChatBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<PetChatBean>(getContext()) {
                    @Override
                    public void onCatchNext(PetChatBean response) throws Exception {
                        getView().onGetPetChatSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetPetChatFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/petChat");
                    }
                });
    }
}

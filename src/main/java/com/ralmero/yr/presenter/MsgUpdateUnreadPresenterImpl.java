/*
 * Marks messages of one type as read on the server and tells the UpdateUnreadMsgView which type
 * succeeded. The response is Void, so success carries back only the msgType the caller passed.
 * Failure carries the error code and message but not the type.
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
import com.ralmero.yr.contract.AppContract;

/**
 * 设置消息已读
 */
public class MsgUpdateUnreadPresenterImpl extends BasePresenter<AppContract.UpdateUnreadMsgView> implements AppContract.UpdateUnreadPresenter {

    @Override
    public void update(final int msgType) {
        ServiceFactory.createDefaultService(AppApiService.class).updateMsgUnread(msgType)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onCatchNext(Void response) throws Exception {
                        getView().onUpdateSuccess(msgType);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        getView().onUpdateFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/updateMessageReadType");
                    }
                });
    }
}

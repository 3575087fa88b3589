/*
 * Loads the HSLXBean list for a user and a type and hands it to the HSLXView. Both arguments go
 * straight to AppApiService.getHSLX without checks, and the list reaches onGetHSLXSuccess as
 * returned. An error reaches onGetHSLXFailure with its code and message after ToastObserver's own
 * onError, followed by a report of a fixed path.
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
import com.ralmero.yr.bean.HSLXBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

/**
 * 互送联系类型: the script types of the given kind (1 greeting, 2 auto reply) for the user.
 */
public class HSLXPresenterImpl extends BasePresenter<AppContract.HSLXView> implements AppContract.HSLXPresenter {

    @Override
    public void getHSLX(long userId, int type) {
        ServiceFactory.createDefaultService(AppApiService.class).getHSLX(userId, type)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<HSLXBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<HSLXBean> response) throws Exception {
                        getView().onGetHSLXSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        getView().onGetHSLXFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/chat/api/chat/getChatType");
                    }
                });
    }
}

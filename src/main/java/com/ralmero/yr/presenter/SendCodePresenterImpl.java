/*
 * Requests a verification code for a mobile number and hands the server's SendCodeBean reply to
 * the view. The call goes through RemoteTransformer, then LifeCycleTransformer, and a
 * ToastObserver forwards either the bean or the error code and message.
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
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 获取验证码
 */

public class SendCodePresenterImpl extends BasePresenter<AppContract.SendCodeView> implements AppContract.SendCodePresenter{
    @Override
    public void sendCode(String mobile) {
        // The mobile string is passed as given, with no format or empty check here.
        ServiceFactory.createDefaultService(AppApiService.class).sendCode(mobile)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<SendCodeBean>(getContext()) {
                    @Override
                    public void onCatchNext(SendCodeBean sendCodeBean) throws Exception {
                        // The whole response bean is forwarded, so any use of its fields happens
                        // in the view.
                        getView().onSendCodeSuccess(sendCodeBean);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The parent runs first, then the view callback, then the path report.
                        super.onError(e);
                        getView().onSendCodeFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/sendCode");
                    }
                });
    }
}

/*
 * Sends a phone number and a verification code to the server and tells the CodeVerifyView whether
 * the check passed. The request goes through the context-based transformer, then the view-based
 * one, before a ToastObserver routes the outcome.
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

public class CodeVerifyPresenterImpl extends BasePresenter<AppContract.CodeVerifyView> implements AppContract.CodeVerifyPresenter {

    /**
     * phone and code are final because the anonymous observer captures them. On success they are
     * handed back to the view unchanged, because the response body itself is ignored.
     */
    @Override
    public void codeVerify(final String phone, final String code) {
        ServiceFactory.createDefaultService(AppApiService.class).codeVerify(phone, code)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object response) throws Exception {
                        getView().onCodeVerifySuccess(phone, code);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // Base error handling runs before the view receives the error code and
                        // message.
                        super.onError(exception);
                        getView().onCodeVerifyFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/codeVerify");
                    }
                });
    }
}

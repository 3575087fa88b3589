/*
 * Sends tel and password, wrapped in a LoginRequestBean, to userLogin and hands the resulting
 * RegisterBean to the LoginView. The request passes RemoteTransformer and LifeCycleTransformer
 * before ToastObserver. Each outcome reaches one of the view's two callbacks; the failure callback
 * gets the error code and message.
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
import com.ralmero.yr.bean.LoginRequestBean;
import com.ralmero.yr.bean.RegisterBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 手机号 + 验证码登录。The view shows the failure itself (103 opens registration), so no toast is added here.
 */
public class LoginPresenterImpl extends BasePresenter<AppContract.LoginView> implements AppContract.LoginPresenter {

    @Override
    public void login(String tel, String password) {
        ServiceFactory.createDefaultService(AppApiService.class).userLogin(new LoginRequestBean(tel, password))
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<RegisterBean>(getContext()) {
                    @Override
                    public void onCatchNext(RegisterBean response) throws Exception {
                        getView().onLoginSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // Unlike the other presenters, this onError does not call super.onError,
                        // so ToastObserver's own error handling is skipped and the view alone
                        // decides what to show for each error code.
                        getView().onLoginFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/userLogin");
                    }
                });
    }
}

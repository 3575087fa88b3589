/*
 * Registers a user with a RegisterRequestBean through AppApiService.register and hands the
 * returned RegisterBean to the RegisterView. userRegister first writes a debug log line containing
 * the device id from UserManager. It then makes the call with the fixed string "0" as the first
 * argument. The stream passes RemoteTransformer and LifeCycleTransformer bound to the view.
 * Success forwards the bean; failure runs the base observer's handling, then the view's failure
 * callback with code and message, then a network error report.
 */
package com.ralmero.yr.presenter;

import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.RegisterBean;
import com.ralmero.yr.bean.RegisterRequestBean;
import com.ralmero.yr.contract.AppContract;

public class RegisterPresenterImpl extends BasePresenter<AppContract.RegisterView> implements AppContract.RegisterPresenter {

    @Override
    public void userRegister(RegisterRequestBean registerRequestBean) {

        // The log line is written before the request starts, so it appears even when the request
        // then fails.
        Log.d("注册接口", "调用 userInfoRegister 接口,设备号:" + UserManager.getDeviceId());

        ServiceFactory.createDefaultService(AppApiService.class)
                .register("0", registerRequestBean)
                .compose(new RemoteTransformer<RegisterBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<RegisterBean>(getContext()) {
                    @Override
                    public void onCatchNext(RegisterBean response) throws Exception {
                        getView().onRegisterSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onRegisterFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/userInfoRegister");
                    }
                });
    }
}

/*
 * Asks the server whether the recharge bind-phone dialog should be shown, and passes the answer
 * bean to the view. The request takes no arguments, and the stream is wrapped by RemoteTransformer
 * and then LifeCycleTransformer before a ToastObserver subscribes.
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
import com.ralmero.yr.bean.ShowRechargeBindPhoneResBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 是否需要显示充值绑定手机号的弹窗
 */
public class ShowRechargeBindPhonePresenterImpl extends BasePresenter<AppContract.ShowRechargeBindPhoneView> implements AppContract.ShowRechargeBindPhonePresenter {

    @Override
    public void needShowRechargeBindPhone() {
        // No parameters are sent, so any per-user decision is made on the server side.
        ServiceFactory.createDefaultService(AppApiService.class).needShowRechargeBindPhone()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<ShowRechargeBindPhoneResBean>(getContext()) {
                    @Override
                    public void onCatchNext(ShowRechargeBindPhoneResBean showRechargeBindPhoneResBean) throws Exception {
                        // The view receives the whole response bean and decides from it whether to
                        // show the dialog.
                        getView().onShowRechargeBindPhoneSuccess(showRechargeBindPhoneResBean);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // This handler overrides onError without calling super.onError, so the
                        // parent's error handling is skipped. Only the view callback and the
                        // network-error report under the bindMobileWindows path run.
                        getView().onShowRechargeBindPhoneFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/bindMobileWindows");
                    }
                });
    }
}

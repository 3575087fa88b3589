/*
 * Loads a VipConfigBean from one of two server calls and hands it, or the error code and message,
 * to the attached view. Both methods share the view callbacks and the same chain of
 * RemoteTransformer, a view-bound LifeCycleTransformer and ToastObserver.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.VipConfigBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

/**
 * Function:
 * vip配置信息
 */

public class VipConfigPresenterImpl extends BasePresenter<CommonContact.GetVipConfigView> implements CommonContact.GetVipConfigPresenter{

    /**
     * Loads the vip configuration. On error the base handling runs, then the view is told, then a
     * network error is reported.
     */
    @Override
    public void getVipConfig() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getVipConfig()
                .compose(new RemoteTransformer<VipConfigBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<VipConfigBean>(getContext()) {
                    @Override
                    public void onCatchNext(VipConfigBean result) throws Exception {
                        getView().onGetVipConfigSuccess(result);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onGetVipConfigFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/vipList");
                    }
                });
    }

    /**
     * Loads the Guizu configuration. Its result arrives through onGetVipConfigSuccess, the same
     * callback getVipConfig uses, so a view that triggers both must track which answer is which.
     */
    public void loadGuizuConfig() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getGuizuConfig()
                .compose(new RemoteTransformer<VipConfigBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<VipConfigBean>(getContext()) {
                    @Override
                    public void onCatchNext(VipConfigBean result) throws Exception {
                        getView().onGetVipConfigSuccess(result);
                    }

                    // Unlike getVipConfig, this error path sends no network-error report.
                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        getView().onGetVipConfigFailure(exception.errorCode, exception.message);
                    }
                });
    }
}

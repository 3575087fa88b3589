/*
 * Sends an account-consume request for a recipient and a consume type, and reports the outcome to
 * the AccountConsume view. The call comes from the default AppApiService and passes through
 * RemoteTransformer and then LifeCycleTransformer bound to the view. A ToastObserver forwards the
 * response bean, or the error code and message, to the view.
 */
package com.ralmero.yr.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.AccountConsumeBean;
import com.ralmero.yr.bean.AccountConsumeRequestBean;
import com.ralmero.yr.contract.AppContract;

public class AccountConsumePresenterImpl extends BasePresenter<AppContract.AccountConsume> implements AppContract.AccountConsumePresenter {

    /**
     * A recipient id of 0 is rejected before any request is made: a short toast is shown and the
     * view gets neither callback.
     */
    @Override
    public void accountConsume(long recipientUserId, int consumeType) {
        if (recipientUserId == 0) {
            ToastUtils.showShort("用户id为0");
            return;
        }
        AccountConsumeRequestBean bean = new AccountConsumeRequestBean(recipientUserId, consumeType);
        ServiceFactory.createDefaultService(AppApiService.class)
                .accountConsume(bean)
                .compose(new RemoteTransformer<AccountConsumeBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<AccountConsumeBean>(getContext()) {
                    @Override
                    public void onCatchNext(AccountConsumeBean accountConsumeBean) throws Exception {
                        getView().onAccountConsumeSuccess(accountConsumeBean);
                    }

                    // super.onError is not called here. The failure goes to the view, and a
                    // network-error event records the endpoint path.
                    @Override
                    public void onError(ErrorException throwable) {
                        getView().onAccountConsumeFailure(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/recharge/accountConsume");
                    }
                });
    }
}

/*
 * Fetches the user's withdraw info as a MyWithDrawBean and hands it to the GetWithdrawInfoView.
 * The call takes no arguments. ServiceFactory builds the request, which passes through
 * RemoteTransformer and then LifeCycleTransformer, and its single outcome reaches one of the
 * view's two callbacks.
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
import com.ralmero.yr.bean.MyWithDrawBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 提现信息
 */
public class GetWithdrawInfoPresenterImpl extends BasePresenter<AppContract.GetWithdrawInfoView> implements AppContract.GetWithdrawInfoPresenter {

    @Override
    public void getWithdrawInfo() {
        ServiceFactory.createDefaultService(AppApiService.class).getWithdrawInfo()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MyWithDrawBean>(getContext()) {
                    @Override
                    public void onCatchNext(MyWithDrawBean response) throws Exception {
                        // The whole bean goes to the view unchanged; no fields are read here.
                        getView().onGetWithdrawInfoSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // ToastObserver's own error handling runs first, then the view gets the
                        // code and message, and the network-error report comes last.
                        super.onError(e);
                        getView().onGetWithdrawInfoFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getWithdrawInfoForBank");
                    }
                });
    }
}

/*
 * Fetches a single NicknameBean through getNickname, which takes no parameters, and passes it to
 * the view. The stream is composed with RemoteTransformer and then LifeCycleTransformer. The
 * ToastObserver routes success to onGetNicknameSuccess. On error it runs the base handling, calls
 * onGetNicknameFailure with the code and message, and reports the nickname endpoint path.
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
import com.ralmero.yr.bean.NicknameBean;
import com.ralmero.yr.contract.AppContract;

public class NicknamePresenterImpl extends BasePresenter<AppContract.NicknameView> implements AppContract.NicknamePresenter {
    @Override
    public void getNickname() {
        // Each call creates a new request. Calling this again while an earlier call is still
        // pending produces two separate callbacks to the view.
        ServiceFactory.createDefaultService(AppApiService.class).getNickname()
                .compose(new RemoteTransformer<NicknameBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<NicknameBean>(getContext()) {
                    @Override
                    public void onCatchNext(NicknameBean nicknameBean) throws Exception {
                        getView().onGetNicknameSuccess(nicknameBean);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetNicknameFailure(errorException.errorCode, errorException.message);
                        // The report follows the view callback, so the view is always told about
                        // the failure before the report call runs.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getNickname");
                    }
                });
    }
}

/*
 * Checks and sets a password through two API calls. Each call runs through RemoteTransformer and
 * reports only success or failure to the view, since the NoDataResponse body is not used here.
 */
package com.ralmero.live.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.live.api.YQApiService;
import com.ralmero.live.bean.NoDataResponse;
import com.ralmero.live.contract.YQContract;
import com.ralmero.live.net.exception.ErrorException;
import com.ralmero.live.net.factory.ServiceFactory;
import com.ralmero.live.net.observer.ToastObserver;
import com.ralmero.live.net.transformer.RemoteTransformer;

public class YouthPasswordPresenter extends BasePresenter<YQContract.YouthPasswordView> {

    public void checkPassword(String password) {
        ServiceFactory.getService(YQApiService.class)
                .checkYouthPassword(password)
                .compose(new RemoteTransformer<>())
                .subscribe(new ToastObserver<NoDataResponse>() {
                    @Override
                    public void onFailure(ErrorException e) {
                        // This onFailure does not call super, so a failed check shows no toast,
                        // unlike setPassword.
                        if (isViewAttached()) {
                            getView().onCheckPasswordFailed();
                        }
                    }

                    @Override
                    public void onResult(NoDataResponse result) throws Exception {
                        // Any reply that passes the error check counts as success; the result body
                        // is ignored.
                        if (isViewAttached()) {
                            getView().onCheckPasswordSuccess();
                        }
                    }
                });
    }

    /**
     * Same flow as checkPassword, except that failures also show the toast.
     */
    public void setPassword(String password) {
        ServiceFactory.getService(YQApiService.class)
                .setYouthPassword(password)
                .compose(new RemoteTransformer<>())
                .subscribe(new ToastObserver<NoDataResponse>() {
                    @Override
                    public void onFailure(ErrorException e) {
                        // The super call shows the error toast first, then the view is told.
                        super.onFailure(e);
                        // Guards against the view detaching while the request is in flight.
                        if (isViewAttached()) {
                            getView().onSetPasswordFailed();
                        }
                    }

                    @Override
                    public void onResult(NoDataResponse result) throws Exception {
                        if (isViewAttached()) {
                            getView().onSetPasswordSuccess();
                        }
                    }
                });
    }
}

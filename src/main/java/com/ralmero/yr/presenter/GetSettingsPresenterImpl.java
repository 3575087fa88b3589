/*
 * Loads the system settings and hands them to the view, using the same chain as
 * GetPayFriendsPresenterImpl: the remote transformer, a tie to the view's lifecycle, then a
 * ToastObserver. On success the SettingsBean goes to onGetSettingsSuccess. On failure the base
 * handler runs, then onGetSettingsFailed gets the error code and message, then a network error is
 * reported for the settings path.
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
import com.ralmero.yr.bean.SettingsBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 拉取系统设置信息
 */
public class GetSettingsPresenterImpl extends BasePresenter<AppContract.GetSettingsView> implements AppContract.GetSettingsPresenter {

    @Override
    public void settings() {
        // settings takes no arguments, so each call fetches all the settings again.
        ServiceFactory.createDefaultService(AppApiService.class).settings()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<SettingsBean>(getContext()) {
                    @Override
                    public void onCatchNext(SettingsBean response) throws Exception {
                        getView().onGetSettingsSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        // super.onError has already run, so the base handling comes before this
                        // view callback.
                        getView().onGetSettingsFailed(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/settings");
                    }
                });
    }
}

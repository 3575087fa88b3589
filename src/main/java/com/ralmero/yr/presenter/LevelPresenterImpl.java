/*
 * Fetches the user's grade info as a LevelInfoResponseBean and gives it to the LevelView. The
 * presenter keeps no state, so each getLevelInfo call starts a fresh myGradeInfo request. Its
 * single result reaches onGetLevelInfoSuccess, or, after ToastObserver's onError,
 * onGetLevelInfoFailure with the code and message, followed by a network-error report.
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
import com.ralmero.yr.bean.LevelInfoResponseBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 获取等级信息
 */
public class LevelPresenterImpl extends BasePresenter<AppContract.LevelView> implements AppContract.LevelPresenter {

    @Override
    public void getLevelInfo() {
        ServiceFactory.createDefaultService(AppApiService.class).myGradeInfo()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<LevelInfoResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(LevelInfoResponseBean response) throws Exception {
                        getView().onGetLevelInfoSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        getView().onGetLevelInfoFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/myGradeInfo");
                    }
                });
    }
}

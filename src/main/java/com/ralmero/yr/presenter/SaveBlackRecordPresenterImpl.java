/*
 * Asks the server to save a black-list record for one user and tells the view how it went. The
 * AppApiService call is wrapped by RemoteTransformer, built from the context, and then by
 * LifeCycleTransformer, built from the view, before a ToastObserver subscribes.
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
import com.ralmero.yr.contract.AppContract;

/**
 * 拉入或取消黑名单
 */

public class SaveBlackRecordPresenterImpl extends BasePresenter<AppContract.SaveBlackRecordView>
        implements AppContract.SaveBlackRecordPresenter{

    @Override
    public void saveBlackRecord(long uid, int type) {
        // uid and type go to the service unchanged, and no check is made on either value here.
        ServiceFactory.createDefaultService(AppApiService.class).saveBlackRecord(uid, type)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object obj) throws Exception {
                        getView().onSaveBlackRecordSuccess();
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // This handler does not call super.onError, so the parent observer's error
                        // handling never runs. Only the view callback and the path report do.
                        getView().onSaveBlackRecordFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/saveBlackRecord");
                    }
                });
    }
}

/*
 * Loads the list of PeiWanTypeBean entries from AppApiService.getLabels and delivers it to the
 * PeiWanTypeView. The call takes no parameters. The stream passes RemoteTransformer and then
 * LifeCycleTransformer, which is bound to the view, before the ToastObserver subclass receives it.
 * On success the list goes straight to the view. On failure the observer's own error handling runs
 * first, then the view gets the error code and message, then a network error is recorded under a
 * fixed path string.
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
import com.ralmero.yr.bean.PeiWanTypeBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class PeiWanTypePresenterImpl extends BasePresenter<AppContract.PeiWanTypeView> implements AppContract.PeiWanTypePresenter {

    @Override
    public void getPeiWanType() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getLabels()
                .compose(new RemoteTransformer<List<PeiWanTypeBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<PeiWanTypeBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<PeiWanTypeBean> response) throws Exception {
                        getView().onGetPeiWanTypeSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // super runs before the view callback, so the base observer's handling
                        // always comes first on failure.
                        super.onError(errorException);
                        getView().onGetPeiWanTypeFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/playWith/labels");
                    }
                });
    }
}

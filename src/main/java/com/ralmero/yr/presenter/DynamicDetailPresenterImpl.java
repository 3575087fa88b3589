/*
 * Loads the DynamicDetailBean for one dynamicId and hands it to the DynamicDetailView. The request
 * passes the context-based transformer, then the view-based one, and a ToastObserver routes the
 * decoded bean to the success callback. An ErrorException goes to the failure callback.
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
import com.ralmero.yr.bean.DynamicDetailBean;
import com.ralmero.yr.contract.AppContract;

public class DynamicDetailPresenterImpl extends BasePresenter<AppContract.DynamicDetailView> implements AppContract.DynamicDetailPresenter {

    /**
     * dynamicId is used only in the request; unlike the delete presenters, nothing from the caller
     * is echoed back to the view.
     */
    @Override
    public void getDynamicDetail(int dynamicId) {
        ServiceFactory.createDefaultService(AppApiService.class).getDynamicDetail(dynamicId)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<DynamicDetailBean>(getContext()) {
                    @Override
                    public void onCatchNext(DynamicDetailBean response) throws Exception {
                        getView().onGetDynamicDetailSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The base error handling runs before the view learns the code and message
                        // and before the network error is reported.
                        super.onError(exception);
                        getView().onGetDynamicDetailFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/dynamic/details");
                    }
                });
    }
}

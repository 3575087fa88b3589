/*
 * Loads the list returned by getMyDateAccept as MyDateBean items and passes it to the view. Each
 * call asks ServiceFactory for a service, composes RemoteTransformer and then
 * LifeCycleTransformer, and subscribes a ToastObserver whose overrides send the result to
 * onGetMyDateAcceptSuccess or, on error, to onGetMyDateAcceptFailure followed by a network-error
 * report.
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
import com.ralmero.yr.bean.MyDateBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class MyDateAcceptPresenterImpl extends BasePresenter<AppContract.MyDateAcceptView> implements AppContract.MyDateAcceptPresenter {
    @Override
    public void getMyDateAccept() {
        // Unlike the paged presenters, this call sends no page or size, so the view gets whatever
        // single list the service returns.
        ServiceFactory.createDefaultService(AppApiService.class).getMyDateAccept()
                .compose(new RemoteTransformer<List<MyDateBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyDateBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyDateBean> myDateBeans) throws Exception {
                        getView().onGetMyDateAcceptSuccess(myDateBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetMyDateAcceptFailure(errorException.errorCode, errorException.message);
                        // The path is reported after the view callback has run. Because of that
                        // order, the view is already updated even if the report call throws.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/acceptAppointmentList");
                    }
                });
    }
}

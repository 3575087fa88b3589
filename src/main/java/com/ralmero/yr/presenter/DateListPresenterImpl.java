/*
 * Fetches one page of AppointmentListBean items for pageNo and passes the list to the
 * DateListView, or passes the error code and message on failure. The call passes the context-based
 * transformer, then the view-based one.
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
import com.ralmero.yr.bean.AppointmentListBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class DateListPresenterImpl extends BasePresenter<AppContract.DateListView> implements AppContract.DateListPresenter {

    @Override
    public void getDateList(int pageNo) {
        ServiceFactory.createDefaultService(AppApiService.class).getDateList(pageNo)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<AppointmentListBean>>(getContext()) {
                    // No filtering or paging state is kept here; the view receives whatever list
                    // the response carried.
                    @Override
                    public void onCatchNext(List<AppointmentListBean> response) throws Exception {
                        getView().onLoadDateListSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError is not called, so ToastObserver's default error handling
                        // does not run for this request; only the view callback and the report do.
                        getView().onLoadDateListFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/appointment/getAppointmentList");
                    }
                });
    }
}

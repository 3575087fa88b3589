/*
 * Requests one page of entries as a list of AppointmentListBean and hands the result to the
 * PeiWanListView. getPeiWanList builds a string-valued parameter map, gets an AppApiService from
 * ServiceFactory and calls getPList. It passes the stream through RemoteTransformer and then
 * LifeCycleTransformer, which is given the view, before subscribing. A ToastObserver subclass
 * sends the list to the success callback. On error it runs the base handling, passes the code and
 * message to the failure callback and reports a network error.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeiWanListPresenterImpl extends BasePresenter<AppContract.PeiWanListView> implements AppContract.PeiWanListPresenter {

    @Override
    public void getPeiWanList(int page, long meetTypeId) {
        Map map = new HashMap<>();
        // Values go into the map as strings, built by concatenating each number with "".
        map.put("page", page + "");
        if (meetTypeId != -1) {
            map.put("meetTypeId", meetTypeId + "");
        }
        ServiceFactory.createDefaultService(AppApiService.class)
                .getPList(map)
                .compose(new RemoteTransformer<List<AppointmentListBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<AppointmentListBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<AppointmentListBean> response) throws Exception {
                        getView().onGetPeiWanListSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetPeiWanListFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/playWith/pList");
                    }
                });
    }
}

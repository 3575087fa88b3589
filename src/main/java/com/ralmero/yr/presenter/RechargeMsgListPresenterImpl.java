/*
 * Fetches one page of RechargeMsgContentBean entries with AppApiService.getRechargeMsgList and
 * hands them to the RechargeMsgListView. The page number goes to the service as given, with no
 * local check or offset. The stream passes RemoteTransformer and LifeCycleTransformer bound to the
 * view, and a ToastObserver subclass then forwards the list on success. On error the base
 * observer's handling runs, the view receives the code and message, and a network error is
 * reported under a fixed path string.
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
import com.ralmero.yr.bean.RechargeMsgContentBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class RechargeMsgListPresenterImpl extends BasePresenter<AppContract.RechargeMsgListView> implements AppContract.RechargeMsgListPresenter {

    @Override
    public void getRechargeMsgList(int page) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getRechargeMsgList(page)
                .compose(new RemoteTransformer<List<RechargeMsgContentBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<RechargeMsgContentBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<RechargeMsgContentBean> response) throws Exception {
                        getView().onGetRechargeMsgListSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetRechargeMsgListFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/rechargeMessageList");
                    }
                });
    }
}

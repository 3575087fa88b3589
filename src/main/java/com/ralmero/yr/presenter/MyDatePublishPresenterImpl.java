/*
 * Requests the getMyDatePublish list of MyDateBean items and delivers it to the view. The result
 * uses the same MyDateBean type as the accept presenter, but it goes through its own success and
 * failure callbacks. Failures run the base ToastObserver handling, pass the code and message to
 * the view, and report the endpoint path.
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

public class MyDatePublishPresenterImpl extends BasePresenter<AppContract.MyDatePublishView> implements AppContract.MyDatePublishPresenter {
    @Override
    public void getMyDatePublish() {
        // The service is obtained from ServiceFactory on every call, and the request takes no
        // arguments. Repeated calls start separate subscriptions, each bound through
        // LifeCycleTransformer to the current view.
        ServiceFactory.createDefaultService(AppApiService.class).getMyDatePublish()
                .compose(new RemoteTransformer<List<MyDateBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyDateBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyDateBean> myDateBeans) throws Exception {
                        getView().onGetMyDatePublishSuccess(myDateBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // Calling super.onError first keeps the shared ToastObserver error
                        // behaviour before the publish-specific failure callback runs.
                        super.onError(errorException);
                        getView().onGetMyDatePublishFailure(errorException.errorCode, errorException.message);
                        // The reported path is the publish-list endpoint, which differs from the
                        // accept presenter's path even though both return MyDateBean lists.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/myAppointmentList");
                    }
                });
    }
}

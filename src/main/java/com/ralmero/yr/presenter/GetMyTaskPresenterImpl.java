/*
 * Fetches the current user's task data as one MyTaskBean and gives it to the GetMyTaskView. On
 * failure the view gets the error code and message. The request passes through RemoteTransformer
 * with the context and LifeCycleTransformer bound to the view, and a ToastObserver subclass makes
 * the callback.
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
import com.ralmero.yr.bean.MyTaskBean;
import com.ralmero.yr.contract.AppContract;

public class GetMyTaskPresenterImpl extends BasePresenter<AppContract.GetMyTaskView> implements AppContract.GetMyTaskPresenter {


    @Override
    public void getMyTask() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getMyTask()
                .compose(new RemoteTransformer<MyTaskBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MyTaskBean>(getContext()) {
                    @Override
                    public void onCatchNext(MyTaskBean myTaskBean) throws Exception {
                        getView().onGetMyTaskSuccess(myTaskBean);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // super.onError runs before the view's failure callback and the
                        // network-error report for the mission list path.
                        super.onError(error);
                        getView().onGetMyTaskFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/mission/getMissionList");
                    }
                });
    }
}

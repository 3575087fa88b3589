/*
 * Fetches the pack list as MyPackBean items and forwards them to a MyPackView. The request comes
 * from the default service and passes RemoteTransformer, then LifeCycleTransformer, before it
 * reaches a ToastObserver.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.MyPackBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

import java.util.List;

public class MyPackPresenterImpl extends BasePresenter<CommonContact.MyPackView> implements CommonContact.MyPackPresenter {
    @Override
    public void getMyPackList() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getMyPackList()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyPackBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyPackBean> myPackBeans) throws Exception {
                        // The list is passed on as received, with no null check on the view or on
                        // the list.
                        getView().onGetMyPackSuccess(myPackBeans);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError runs before the view is told. The failure is reported
                        // under the endpoint path after the view callback, so a throw in that
                        // callback skips the report.
                        super.onError(exception);
                        getView().onGetMyPackFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getPackageList");
                    }
                });
    }
}

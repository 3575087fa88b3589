/*
 * Loads one page of the HSLX list for a user as a single HSLXListBean and gives it to the
 * HSLXListView. The request passes RemoteTransformer and LifeCycleTransformer before
 * ToastObserver, and success passes the bean on as is. Failure first runs ToastObserver's onError,
 * then the view's failure callback with the code and message, then a network-error report.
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
import com.ralmero.yr.bean.HSLXListBean;
import com.ralmero.yr.contract.AppContract;

/**
 * 互送联系列表: the arguments are the uid and type of the request.
 */
public class HSLXListPresenterImpl extends BasePresenter<AppContract.HSLXListView> implements AppContract.HSLXListPresenter {

    @Override
    public void getHSLXList(long userId, int page) {
        ServiceFactory.createDefaultService(AppApiService.class).getHSLXList(userId, page)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<HSLXListBean>(getContext()) {
                    @Override
                    public void onCatchNext(HSLXListBean response) throws Exception {
                        getView().onGetHSLXListSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        getView().onGetHSLXListFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/chat/api/chat/getChatTypeInfo");
                    }
                });
    }
}

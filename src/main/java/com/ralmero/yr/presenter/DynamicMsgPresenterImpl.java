/*
 * Loads one page of DynamicMsgResponseBean items for pageNo and passes the list to the
 * DynamicMsgView. The request passes through the context-based transformer and then the view-based
 * one before a ToastObserver routes the result. An ErrorException reaches the view as its code and
 * message.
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
import com.ralmero.yr.bean.DynamicMsgResponseBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class DynamicMsgPresenterImpl extends BasePresenter<AppContract.DynamicMsgView> implements AppContract.DynamicMsgPresenter {

    /**
     * pageNo is forwarded to getDynamicMsgList unchanged. The presenter keeps no paging state, so
     * the caller tracks the page to request next.
     */
    @Override
    public void getDynamicMsg(int pageNo) {
        ServiceFactory.createDefaultService(AppApiService.class).getDynamicMsgList(pageNo)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<DynamicMsgResponseBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<DynamicMsgResponseBean> response) throws Exception {
                        // The list goes to the view as received; nothing here checks its size.
                        getView().onGetDynamicMsgSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The base handling runs first, then the view callback, then the report.
                        super.onError(exception);
                        getView().onGetDynamicMsgFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/dynamicMessageList");
                    }
                });
    }
}

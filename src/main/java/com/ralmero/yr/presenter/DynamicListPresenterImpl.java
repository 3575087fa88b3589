/*
 * Fetches a list of DynamicItemBean and passes it to the DynamicListView, or passes the error code
 * and message on failure. The request goes through the context-based transformer, then the
 * view-based one.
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
import com.ralmero.yr.bean.DynamicItemBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class DynamicListPresenterImpl extends BasePresenter<AppContract.DynamicListView> implements AppContract.DynamicListPresenter {

    /**
     * No page number or other argument is sent, so every call asks for the same list; any paging
     * or refresh logic lives with the caller.
     */
    @Override
    public void getDynamicList() {
        ServiceFactory.createDefaultService(AppApiService.class).getDynamicList()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<DynamicItemBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<DynamicItemBean> responseBeend) throws Exception {
                        // The list goes to the view as received, with no filtering or merging
                        // here.
                        getView().onGetDynamicListSuccess(responseBeend);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The base handling runs first, then the view callback, then a report
                        // under the fixed endpoint path.
                        super.onError(exception);
                        getView().onGetDynamicListFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/dynamic/listV104");
                    }
                });
    }
}

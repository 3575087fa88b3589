/*
 * Loads one page of the current user's dynamic list and gives the DynamicItemBean list to the
 * GetMyDynamicView. On failure the view gets the error code and message. The request goes through
 * RemoteTransformer with the context and LifeCycleTransformer bound to the view, and ends in a
 * ToastObserver subclass.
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

public class GetMyDynamicPresenterImpl extends BasePresenter<AppContract.GetMyDynamicView> implements AppContract.GetMyDynamicPresenter {


    @Override
    public void getMyDynamicList(int page) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getMyDynamicList(page)
                .compose(new RemoteTransformer<List<DynamicItemBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<DynamicItemBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<DynamicItemBean> list) throws Exception {
                        // The page's items are handed over as received; joining them with earlier
                        // pages is up to the view.
                        getView().onGetMyDynamicSuccess(list);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // The base error handling runs first, then the view callback, then the
                        // network-error report for the dynamic list path.
                        super.onError(error);
                        getView().onGetMyDynamicFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/myDynamicList");
                    }
                });
    }
}

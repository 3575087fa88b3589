/*
 * Loads one page of the nearby list as ZhiLiaoAttentionBean items and hands it to the view. Only
 * the page number comes from the caller, because the page size is fixed in the call. The result
 * goes through RemoteTransformer and then LifeCycleTransformer. Failures run the base
 * ToastObserver handling, notify the view with the code and message, and report the nearby-list
 * endpoint path.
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
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class NearbyListPresenterImpl extends BasePresenter<AppContract.NearbyListView> implements AppContract.NearbyListPresenter {
    @Override
    public void getNearbyList(int page) {
        // The page size is hard-coded to 10. For example, getNearbyList(2) requests page 2 with
        // pageSize 10, so a returned list shorter than 10 can be read by the view as the last
        // page.
        ServiceFactory.createDefaultService(AppApiService.class).getNearbyList(page, 10)
                .compose(new RemoteTransformer<List<ZhiLiaoAttentionBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ZhiLiaoAttentionBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<ZhiLiaoAttentionBean> zhiLiaoListBeans) throws Exception {
                        getView().onGetNearbyListSuccess(zhiLiaoListBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // The base error handling runs first, so its effects come before the
                        // view's onGetNearbyListFailure callback.
                        super.onError(errorException);
                        getView().onGetNearbyListFailure(errorException.errorCode, errorException.message);
                        // The report names the nearby-list endpoint and is sent after the view has
                        // been notified of the failure.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/nearByList");
                    }
                });
    }
}

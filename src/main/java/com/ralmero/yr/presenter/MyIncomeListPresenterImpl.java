/*
 * Loads two paged lists that share the MyIncomeItemBean type: the income list and the withdrawal
 * list. Each method builds a request from ServiceFactory, composes RemoteTransformer and then
 * LifeCycleTransformer, and subscribes a ToastObserver. The observer sends results to a
 * list-specific success callback on the view. On error it runs the base handling, calls the
 * list-specific failure callback with the code and message, and reports that list's own endpoint
 * path.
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
import com.ralmero.yr.bean.MyIncomeItemBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class MyIncomeListPresenterImpl extends BasePresenter<AppContract.MyIncomeListView> implements AppContract.MyIncomeListPresenter {
    /**
     * Forwards page and pageSize directly to getMyIncomeList. There is no default size here, so
     * the caller must supply both values.
     */
    @Override
    public void getMyIncomeList(int page, int pageSize) {
        ServiceFactory.createDefaultService(AppApiService.class).getMyIncomeList(page, pageSize)
                .compose(new RemoteTransformer<List<MyIncomeItemBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyIncomeItemBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyIncomeItemBean> myIncomeItemBeans) throws Exception {
                        getView().onGetMyIncomeListSuccess(myIncomeItemBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // Error order: base ToastObserver handling first, then the view's income
                        // failure callback, then the network-error report for the income endpoint.
                        super.onError(errorException);
                        getView().onGetMyIncomeListFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getMyIncomeList");
                    }
                });
    }

    /**
     * The pipeline matches getMyIncomeList but calls getMyWithdrawalList. Because the item type is
     * the same, only the separate onGetMyWithdrawalList callbacks let the view tell which list a
     * result belongs to.
     */
    @Override
    public void getMyWithdrawalList(int page, int pageSize) {
        // Each call gets its own service instance request from ServiceFactory, so this method and
        // getMyIncomeList can run at the same time on separate subscriptions.
        ServiceFactory.createDefaultService(AppApiService.class).getMyWithdrawalList(page, pageSize)
                .compose(new RemoteTransformer<List<MyIncomeItemBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyIncomeItemBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyIncomeItemBean> myIncomeItemBeans) throws Exception {
                        getView().onGetMyWithdrawalListSuccess(myIncomeItemBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetMyWithdrawalListFailure(errorException.errorCode, errorException.message);
                        // Reports the withdrawal endpoint path, keeping its failures apart from
                        // income-list failures in the reported events.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getMyWithdrawalList");
                    }
                });
    }
}

/*
 * Loads one page of the followed-users list and passes it to the AttentionList view. The request
 * from the default AppApiService runs through RemoteTransformer and LifeCycleTransformer, and a
 * ToastObserver routes the list or the error to the view.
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

public class AttentionListPresenterImpl extends BasePresenter<AppContract.AttentionListView> implements AppContract.AttentionListPresenter {

    /**
     * The page size is fixed at 10 and the page number is passed through unchanged; page 3 asks
     * for page 3 with 10 entries.
     */
    @Override
    public void getAttentionList(int page) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getAttentionList(page, 10)
                .compose(new RemoteTransformer<List<ZhiLiaoAttentionBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ZhiLiaoAttentionBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<ZhiLiaoAttentionBean> list) throws Exception {
                        getView().onGetAttentionListSuccess(list);
                    }

                    // The base observer handles the error first, then the view gets the code and
                    // message, and the follow-list endpoint is logged as a network error.
                    @Override
                    public void onError(ErrorException throwable) {
                        super.onError(throwable);
                        getView().onGetAttentionListFailure(throwable.errorCode, throwable.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/followList");
                    }
                });
    }
}

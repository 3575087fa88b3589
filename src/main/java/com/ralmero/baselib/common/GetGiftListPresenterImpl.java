/*
 * Fetches a list of ZhiLiaoGiftBean from the default service and hands it to a GetGiftListView.
 * Unlike the other presenters in this package, the chain has no LifeCycleTransformer, only
 * RemoteTransformer. Instead, both observer callbacks check getView() for null before they touch
 * the view.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

import java.util.List;

public class GetGiftListPresenterImpl extends BasePresenter<CommonContact.GetGiftListView> implements CommonContact.GetGiftListPresenter {
    @Override
    public void getGiftList() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getGiftList()
                .compose(new RemoteTransformer<>(getContext()))
                .subscribe(new ToastObserver<List<ZhiLiaoGiftBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<ZhiLiaoGiftBean> zhiLiaoGiftBeans) throws Exception {
                        // The list is handed to the view as received, with no filtering or null
                        // check of the list. A view that is gone gets nothing.
                        if (getView() == null) {
                            return;
                        }
                        getView().onGetGiftListSuccess(zhiLiaoGiftBeans);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError and the failure report run whether or not a view is
                        // attached. When getView() returns null, only the view callback is
                        // skipped.
                        super.onError(exception);
                        if (getView() != null) {
                            getView().onGetGiftListFailure(exception.errorCode, exception.message);
                        }
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getLuckyPropList");
                    }
                });
    }
}

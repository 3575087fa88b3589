/*
 * Requests the tag list from AppApiService and hands it to an AppContract.ZhiLiaoTagView. The
 * request takes no arguments and flows through RemoteTransformer, then LifeCycleTransformer, into
 * a ToastObserver. The observer's overrides call either the view's success method or its failure
 * method.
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
import com.ralmero.yr.bean.ZhiLiaoTagBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class ZhiLiaoTagPresenterImpl extends BasePresenter<AppContract.ZhiLiaoTagView>
        implements AppContract.ZhiLiaoTagPresenter {

    @Override
    public void getZhiLiaoTag() {
        // A new service is created on each call, so repeated calls each start their own request.
        ServiceFactory.createDefaultService(AppApiService.class)
                .getZhiLiaoTag()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ZhiLiaoTagBean>>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // super.onError is not called here, unlike in the banner and list
                        // presenters, so only this view callback and the analytics report respond
                        // to a failure.
                        getView().onGetZhiLiaoTagFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/getIndexTabList");
                    }

                    @Override
                    public void onCatchNext(List<ZhiLiaoTagBean> zhiLiaoTagBeans) throws Exception {
                        // The tags are forwarded as received, including an empty list.
                        getView().onGetZhiLiaoTagSuccess(zhiLiaoTagBeans);
                    }
                });
    }
}

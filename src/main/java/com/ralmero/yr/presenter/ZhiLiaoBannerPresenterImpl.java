/*
 * Requests the banner list from AppApiService and delivers it to an AppContract.ZhiLiaoBannerView
 * as a list of FemaleBannerBean. ServiceFactory builds the call, which passes through
 * RemoteTransformer and LifeCycleTransformer. A ToastObserver then forwards either the list or the
 * error code and message.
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
import com.ralmero.yr.bean.FemaleBannerBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class ZhiLiaoBannerPresenterImpl extends BasePresenter<AppContract.ZhiLiaoBannerView>
        implements AppContract.ZhiLiaoBannerPresenter {

    @Override
    public void getZhiLiaoBanner() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getBanner()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<FemaleBannerBean>>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // ToastObserver's own onError runs before the view is told, and then the
                        // failure is reported under the getbannerList path.
                        super.onError(e);
                        getView().onGetZhiLiaoBannerFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/getbannerList");
                    }

                    @Override
                    public void onCatchNext(List<FemaleBannerBean> femaleBannerBeans) throws Exception {
                        // The list goes to the view as received, with no filtering or empty check,
                        // so an empty list is passed through.
                        getView().onGetZhiLiaoBannerSuccess(femaleBannerBeans);
                    }
                });
    }
}

/*
 * Loads the banner list for a given type and hands the MaleBannerBean list to the MaleBannerView.
 * type goes to getMaleBanner unchecked, and the list reaches onMaleBannerSuccess as returned. An
 * error reaches onMaleBannerFailure after ToastObserver's own onError and is then reported with a
 * fixed path.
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
import com.ralmero.yr.bean.MaleBannerBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

/**
 * 获取男用户Banner列表; type is the banner location.
 */
public class MaleBannerPresenterImpl extends BasePresenter<AppContract.MaleBannerView> implements AppContract.MaleBannerPresenter {

    @Override
    public void loadMaleBanner(int type) {
        ServiceFactory.createDefaultService(AppApiService.class).getMaleBanner(type)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MaleBannerBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MaleBannerBean> response) throws Exception {
                        getView().onMaleBannerSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        getView().onMaleBannerFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/getAdBannerList");
                    }
                });
    }
}

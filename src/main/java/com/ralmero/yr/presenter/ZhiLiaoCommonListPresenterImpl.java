/*
 * Loads a list of ZhiLiaoCommonBean entries for a label and sex and gives it to an
 * AppContract.ZhiLiaoCommonListView. Each call makes one request, routed through RemoteTransformer
 * and then LifeCycleTransformer. Success and failure each map to a single view callback.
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
import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class ZhiLiaoCommonListPresenterImpl extends BasePresenter<AppContract.ZhiLiaoCommonListView>
        implements AppContract.ZhiLiaoCommonListPresenter {

    @Override
    public void getZhiLiaoCommonList(int label, int sex) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getZhiLiaoCommonList(label, sex, 10)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ZhiLiaoCommonBean>>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // The base observer handles the error first. The view then receives the
                        // code and message, and the failure is reported with the
                        // getUserTagListForMan path.
                        super.onError(e);
                        getView().onGetZhiLiaoCommonListFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/getUserTagListForMan");
                    }

                    @Override
                    public void onCatchNext(List<ZhiLiaoCommonBean> zhiLiaoCommonBeans) throws Exception {
                        // The list is forwarded unchanged, so an empty result reaches the view as
                        // an empty list.
                        getView().onGetZhiLiaoCommonListSuccess(zhiLiaoCommonBeans);
                    }
                });
    }
}

/*
 * Loads ZhiLiaoAttentionBean entries for a label and sex and passes them to an
 * AppContract.ZhiLiaoRelationView. It uses the same request pipeline as
 * ZhiLiaoCommonListPresenterImpl. The differences are the service method, the bean type, the view
 * callbacks and the path reported on failure.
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

public class ZhiLiaoRelationPresenterImpl extends BasePresenter<AppContract.ZhiLiaoRelationView>
        implements AppContract.ZhiLiaoRelationPresenter {

    @Override
    public void getZhiLiaoRelationList(int label, int sex) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getZhiLiaoRelationList(label, sex, 10)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ZhiLiaoAttentionBean>>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        // This runs after ToastObserver's own onError. The view then gets the
                        // error code and message, and the error is reported under
                        // getUserTagListForWoman.
                        getView().onGetZhiLiaoRelationListFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/getUserTagListForWoman");
                    }

                    @Override
                    public void onCatchNext(List<ZhiLiaoAttentionBean> zhiLiaoAttentionBeans) throws Exception {
                        // The list is forwarded as received, without any check for null or empty.
                        getView().onGetZhiLiaoRelationListSuccess(zhiLiaoAttentionBeans);
                    }
                });
    }
}

/*
 * Fetches a list of XuanLiaoBean items filtered by keyword and tags and hands it to an
 * AppContract.XuanLiaoView. Only keyword and tags are sent to the server. The anonymous observer
 * captures isFirstPage and type and passes them back with the result, so the view can tell which
 * request the list answers.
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
import com.ralmero.yr.bean.XuanLiaoBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class XuanLiaoPresenterImpl extends BasePresenter<AppContract.XuanLiaoView>
        implements AppContract.XuanLiaoPresenter {

    @Override
    public void getXuanLiaoList(final boolean isFirstPage, String keyword, final int type, List<Integer> tags) {
        // No page or offset parameter is passed, so isFirstPage affects only how the view treats
        // the returned list.
        ServiceFactory.createDefaultService(AppApiService.class)
                .getXuanLiaoList(keyword, tags)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<XuanLiaoBean>>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // The base observer handles the error before the view gets the code and
                        // message and the failure is reported.
                        super.onError(e);
                        getView().onGetXuanLiaoFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/chooseUserList");
                    }

                    @Override
                    public void onCatchNext(List<XuanLiaoBean> xuanLiaoBeans) throws Exception {
                        // Each subscription captures its own final isFirstPage and type, so
                        // overlapping calls each get their own values back.
                        getView().onGetXuanLiaoSuccess(xuanLiaoBeans, isFirstPage, type);
                    }
                });
    }
}

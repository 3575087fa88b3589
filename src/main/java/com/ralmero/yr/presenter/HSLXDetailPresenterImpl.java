/*
 * Loads one page of HSLXDetailBean entries for a pair of users and hands the list to the
 * HSLXDetailView. userId, toUserId and page go to AppApiService.getHSLXDetail exactly as given.
 * The response list reaches onGetHSLXDetailSuccess untouched. An error reaches
 * onGetHSLXDetailFailure after ToastObserver's own handling, followed by a network-error report.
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
import com.ralmero.yr.bean.HSLXDetailBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

/**
 * 获取互送联系详情数据: the arguments are the uid, chatTypeId and type of the request.
 */
public class HSLXDetailPresenterImpl extends BasePresenter<AppContract.HSLXDetailView> implements AppContract.HSLXDetailPresenter {

    @Override
    public void getHSLXDetail(long userId, long toUserId, int page) {
        ServiceFactory.createDefaultService(AppApiService.class).getHSLXDetail(userId, toUserId, page)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<HSLXDetailBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<HSLXDetailBean> response) throws Exception {
                        getView().onGetHSLXDetailSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        getView().onGetHSLXDetailFailure(e.errorCode, e.message);
                        // The reported path is a fixed string, not derived from the request.
                        ReportUMCustomEventUtils.reportNetworkError("/chat/api/chat/getChatDetail");
                    }
                });
    }
}

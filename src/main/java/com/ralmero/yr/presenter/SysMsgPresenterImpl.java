/*
 * Loads one page of system messages and hands the list to the view. The page number goes to
 * AppApiService unchanged, and the reply passes RemoteTransformer, then LifeCycleTransformer, into
 * a ToastObserver typed on a list of SysMsgResponseBean.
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
import com.ralmero.yr.bean.SysMsgResponseBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

/**
 * 获取系统消息
 */
public class SysMsgPresenterImpl extends BasePresenter<AppContract.SysMsgView> implements AppContract.SysMsgPresenter {

    @Override
    public void getSysMsg(int page) {
        // page is sent as given, with no range check, so the first-page numbering is whatever the
        // server expects.
        ServiceFactory.createDefaultService(AppApiService.class).getSysMsgList(page)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<SysMsgResponseBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<SysMsgResponseBean> sysMsgResponseBeans) throws Exception {
                        // The list is forwarded as received. Appending pages and any empty-list
                        // handling are left to the view.
                        getView().onGetSysMsgSuccess(sysMsgResponseBeans);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        // The parent handler runs, then the view callback, then the path report.
                        super.onError(e);
                        getView().onGetSysMsgFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/sysMessageList");
                    }
                });
    }
}

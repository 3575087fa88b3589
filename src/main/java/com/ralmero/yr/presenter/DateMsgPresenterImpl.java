/*
 * Loads one page of DateMsgResponseBean items and hands the list to the DateMsgView, or hands it
 * the error code and message on failure. The request passes through the context-based transformer
 * and then the view-based one before a ToastObserver subscribes.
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
import com.ralmero.yr.bean.DateMsgResponseBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class DateMsgPresenterImpl extends BasePresenter<AppContract.DateMsgView> implements AppContract.DateMsgPresenter {

    /**
     * pageNo is forwarded to getDateMsgList unchanged. The presenter keeps no page counter, so the
     * caller decides which page comes next.
     */
    @Override
    public void getDateMsg(int pageNo) {
        ServiceFactory.createDefaultService(AppApiService.class).getDateMsgList(pageNo)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<DateMsgResponseBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<DateMsgResponseBean> response) throws Exception {
                        getView().onGetDateMsgSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The order is base handling first, then the view callback, then the
                        // report under a fixed endpoint path.
                        super.onError(exception);
                        getView().onGetDateMsgFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/playMessageList");
                    }
                });
    }
}

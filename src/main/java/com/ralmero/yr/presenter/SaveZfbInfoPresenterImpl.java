/*
 * Sends the user's Zfb account details to the server and relays the result to the view. The bean
 * goes to AppApiService unchanged, and the stream passes RemoteTransformer and
 * LifeCycleTransformer in that order before a Void ToastObserver handles it.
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
import com.ralmero.yr.bean.SaveZfbAccountRequestBean;
import com.ralmero.yr.contract.AppContract;

public class SaveZfbInfoPresenterImpl extends BasePresenter<AppContract.SaveZfbInfoView> implements AppContract.SaveZfbInfoPresenter{

    @Override
    public void saveZfbInfo(SaveZfbAccountRequestBean saveZfbAccountRequestBean) {
        // No field of the bean is checked here, so an incomplete bean is still sent.
        ServiceFactory.createDefaultService(AppApiService.class).saveZfbInfo(saveZfbAccountRequestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // The parent handler runs first, then the view receives the error code and
                        // message, and then the endpoint path is reported as a network error.
                        super.onError(e);
                        getView().onSaveZfbInfoFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/saveZfbInfo");
                    }

                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        // The view's success callback takes no data.
                        getView().onSaveZfbInfoSuccess();
                    }
                });
    }
}

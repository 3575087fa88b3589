/*
 * Asks the server to use a pack prop and reports the result to a ConsumePackView. Only the request
 * bean is sent, through consumePackProp. The MyPackBean item is never sent: the anonymous
 * ToastObserver holds it and returns it to the view on success.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.ConsumePackRequestBean;
import com.ralmero.baselib.entity.MyPackBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

public class ConsumePackPresenterImpl extends BasePresenter<CommonContact.ConsumePackView> implements CommonContact.ConsumePackPresenter {
    @Override
    public void consumePack(ConsumePackRequestBean consumePackRequestBean, MyPackBean item) {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .consumePackProp(consumePackRequestBean)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        // The response is discarded. The request and the item are echoed back so
                        // the view knows which entry was used.
                        getView().onConsumePackSuccess(consumePackRequestBean, item);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError runs first. The view then gets only the code and message,
                        // since its failure callback has no place for the request or the item, and
                        // the failure is reported after that.
                        super.onError(exception);
                        getView().onConsumePackFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/usePackageProp");
                    }
                });
    }
}

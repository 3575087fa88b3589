/*
 * Fetches a PrepConfigBean for the splash flow and passes the outcome to the attached ApiView. The
 * service comes from createEncodedUrlService, not from createDefaultService as in the common
 * presenters. The result goes through RemoteTransformer and then LifeCycleTransformer before it
 * reaches a BaseObserver.
 */
package com.ralmero.baselib.bussiness;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.PrepConfigBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.BaseObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

public class ApiPresenterImpl extends BasePresenter<SplashContract.ApiView> implements SplashContract.ApiPresenter {
    @Override
    public void getOriginUrl() {
        ServiceFactory.createEncodedUrlService(CommonApiService.class)
                .getOriginalUrl()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new BaseObserver<PrepConfigBean>(getContext()) {
                    @Override
                    public void onCatchNext(PrepConfigBean prepConfigBean) throws Exception {
                        // The bean goes to the view as delivered, with no conversion and no check
                        // that a view is attached.
                        getView().onOriginalUrlSuccess(prepConfigBean);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // onError is overridden without calling super, so only this view callback
                        // and the failure report run. The report names the requested resource with
                        // a fixed string.
                        getView().onOriginalUrlFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("api.json");
                    }
                });
    }
}

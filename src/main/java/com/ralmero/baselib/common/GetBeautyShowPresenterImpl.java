/*
 * Loads the beauty show data and reports success or failure to a GetBeautyShowView. The request
 * comes from the default service and passes RemoteTransformer, then LifeCycleTransformer. It ends
 * in a ToastObserver whose onCatchNext and onError forward to the view.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.BeautyShowResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

public class GetBeautyShowPresenterImpl extends BasePresenter<CommonContact.GetBeautyShowView> implements CommonContact.GetBeautyShowPresenter {
    @Override
    public void getBeautyShow() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getBeautyShow()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<BeautyShowResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(BeautyShowResponseBean beautyShowResponseBean) throws Exception {
                        // The response bean reaches the view as delivered, unchanged, and
                        // getView() is not checked for null first.
                        getView().onGetBeautyShowSuccess(beautyShowResponseBean);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError runs first, so the ToastObserver's own error handling
                        // happens before the view is told. The failure is then reported under the
                        // endpoint path.
                        super.onError(exception);
                        getView().onGetBeautyShowFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/seeFaceButton");
                    }
                });
    }
}

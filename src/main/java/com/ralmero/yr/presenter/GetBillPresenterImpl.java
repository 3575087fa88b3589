/*
 * Holds two requests, getPhoneBill and getSexDoll, that end in the same GetBillView callbacks.
 * Success calls onGetBillSuccess with no data, and failure calls onGetBillFailure with the code
 * and message. Each request builds the same chain: the ServiceFactory service, RemoteTransformer
 * with the context, LifeCycleTransformer bound to the view, and a ToastObserver subclass. Both
 * ignore the Object reply, so the view gets the same signals whichever request finished.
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
import com.ralmero.yr.contract.AppContract;

public class GetBillPresenterImpl extends BasePresenter<AppContract.GetBillView> implements AppContract.GetBillPresenter {


    public void getSexDoll() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getSexDoll()
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        // The reply Object is thrown away, so the view learns only that the
                        // request succeeded.
                        getView().onGetBillSuccess();
                    }

                    @Override
                    public void onError(ErrorException error) {
                        getView().onGetBillFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getPhoneBill");
                    }
                });
    }

    @Override
    public void getBill() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getPhoneBill()
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onGetBillSuccess();
                    }

                    @Override
                    public void onError(ErrorException error) {
                        getView().onGetBillFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getPhoneBill");
                    }
                });
    }
}

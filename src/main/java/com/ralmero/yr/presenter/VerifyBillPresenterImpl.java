/*
 * Runs three independent requests against AppApiService for an AppContract.VerifyBillView: two
 * verification calls and a remaining-days query. Each one builds its service through
 * ServiceFactory, applies RemoteTransformer and then LifeCycleTransformer, and subscribes a
 * ToastObserver. The two verification calls share the same success and failure view callbacks. The
 * remaining-days result is not sent to the view; it is broadcast on the default EventBus instead.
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
import com.ralmero.yr.bean.LastDayBean;
import com.ralmero.yr.contract.AppContract;

import org.greenrobot.eventbus.EventBus;

public class VerifyBillPresenterImpl extends BasePresenter<AppContract.VerifyBillView> implements AppContract.VerifyBillPresenter {
    @Override
    public void verifyBill() {
        // ToastObserver's own onError is not called in this request, so a failure goes only to the
        // view and to the analytics report.
        ServiceFactory.createDefaultService(AppApiService.class)
                .verifyPhoneBill()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        getView().onVerifyBillFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/verifyPhoneBill");
                    }

                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onVerifyBillSuccess();
                    }
                });
    }

    /**
     * Calls verifySexDoll but reports through the same onVerifyBillSuccess and onVerifyBillFailure
     * callbacks as verifyBill, so the view cannot tell which of the two requests produced a
     * result.
     */
    public void verifyBillBySexDoll() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .verifySexDoll()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        getView().onVerifyBillFailure(e.errorCode, e.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/verifyPhoneBill");
                    }

                    @Override
                    public void onCatchNext(Object o) throws Exception {
                        getView().onVerifyBillSuccess();
                    }
                });
    }

    /**
     * The view is never called here, so on success the only output is the EventBus post.
     */
    public void loadRemainingDays(){
        ServiceFactory.createDefaultService(AppApiService.class)
                .getEventRemainDays()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<LastDayBean>(getContext()) {
                    @Override
                    public void onError(ErrorException e) {
                        // Failures are only printed: the view gets no callback and no network
                        // error is reported, unlike in the two verification calls.
                        e.printStackTrace();
                    }

                    @Override
                    public void onCatchNext(LastDayBean likeBean) throws Exception {
                        // Posting to EventBus.getDefault() delivers the bean to any subscriber
                        // registered for LastDayBean events, not only to this presenter's view.
                        EventBus.getDefault().post(likeBean);
                    }
                });
    }
}

/*
 * Loads the MsgPetInfoBean from AppApiService.getPetInfo and delivers it to the PetInfoView. No
 * arguments are sent, so each call repeats the same request. The response passes RemoteTransformer
 * and then LifeCycleTransformer, which is tied to the view, before a ToastObserver subclass
 * handles it. Success forwards the bean unchanged. Failure runs the base observer's error
 * handling, then the view's failure callback with code and message, then a network error report
 * under a fixed path string.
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
import com.ralmero.yr.bean.MsgPetInfoBean;
import com.ralmero.yr.contract.AppContract;

public class PetInfoPresenterImpl extends BasePresenter<AppContract.PetInfoView> implements AppContract.PetInfoPresenter {

    @Override
    public void getPetInfo() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getPetInfo()
                .compose(new RemoteTransformer<MsgPetInfoBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MsgPetInfoBean>(getContext()) {
                    @Override
                    public void onCatchNext(MsgPetInfoBean response) throws Exception {
                        getView().onGetPetInfoSuccess(response);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetPetInfoFailure(errorException.errorCode, errorException.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/chat/petInfo");
                    }
                });
    }
}

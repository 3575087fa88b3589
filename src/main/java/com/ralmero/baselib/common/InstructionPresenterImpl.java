/*
 * Loads the instruction list for one user id and returns it, together with that id, to an
 * InstructionView. The chain is the default service, RemoteTransformer, LifeCycleTransformer and
 * then a ToastObserver. Unlike most presenters in this package, both callbacks check that
 * getView() is non-null before calling it.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

import java.util.List;

public class InstructionPresenterImpl extends BasePresenter<CommonContact.InstructionView> implements CommonContact.InstructionPresenter {
    @Override
    public void getInstruction(long userId) {
        // userId is an effectively final parameter, which lets the anonymous observer read it
        // later, when the response arrives.
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getInstruction(userId)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<InstructionBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<InstructionBean> instructionBeans) throws Exception {
                        // userId is captured from the call so the view can match the list to the
                        // user it asked about, for example when requests overlap. A view that is
                        // gone gets nothing.
                        if (getView() == null) {
                            return;
                        }
                        getView().onGetInstructionSuccess(instructionBeans,userId);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // super.onError runs first. The report is then sent before the view
                        // callback and whether or not a view is attached, so a detached view does
                        // not stop the failure from being recorded.
                        super.onError(exception);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getCommandList");
                        if (getView() != null) {
                            getView().onGetInstructionFailed(exception.errorCode, exception.message);
                        }
                    }
                });
    }
}

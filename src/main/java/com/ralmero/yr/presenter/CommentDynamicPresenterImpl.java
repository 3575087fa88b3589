/*
 * Posts the comment held in a CommentDynamicRequestBean and reports the outcome to the
 * CommentDynamicView. The request passes the context-based transformer and then the view-based
 * one. The response type is Void, so success carries no data.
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
import com.ralmero.yr.bean.CommentDynamicRequestBean;
import com.ralmero.yr.contract.AppContract;

public class CommentDynamicPresenterImpl extends BasePresenter<AppContract.CommentDynamicView> implements AppContract.CommentDynamicPresenter {

    @Override
    public void commentDynamic(CommentDynamicRequestBean request) {
        ServiceFactory.createDefaultService(AppApiService.class).commentDynamic(request)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Void>(getContext()) {
                    // super.onError is not called here, so ToastObserver's own error handling is
                    // skipped for this request; only the view callback and the network-error
                    // report run.
                    @Override
                    public void onError(ErrorException exception) {
                        getView().onCommentDynamicFailure(exception.errorCode, exception.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/dynamic/comment/push");
                    }

                    @Override
                    public void onCatchNext(Void response) throws Exception {
                        // The view gets no arguments because a Void response holds nothing to pass
                        // on.
                        getView().onCommentDynamicSuccess();
                    }
                });
    }
}

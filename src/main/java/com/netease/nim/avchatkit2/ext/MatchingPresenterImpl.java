/*
 * Requests matching anchors for a list of uids and reports the result to the attached
 * MatchingView. It uses the same chain as the chat presenter: the service call, then
 * RemoteTransformer, then LifeCycleTransformer on the view, then a ToastObserver that forwards to
 * the view.
 */
package com.netease.nim.avchatkit2.ext;

import com.netease.nim.avchatkit2.model.bean.MatchingResponseBean;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;

import java.util.List;

public class MatchingPresenterImpl extends BasePresenter<AVChatContract.MatchingView> implements AVChatContract.MatchingPresenter {

    @Override
    public void getMatchingData(List<Long> uids) {
        // The uids list is passed straight through as the request body; nothing here checks it, so
        // an empty list is sent as it is.
        ServiceFactory.createDefaultService(AVChatApiService.class)
                .getMatchingAnchor(uids)
                .compose(new RemoteTransformer<MatchingResponseBean>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MatchingResponseBean>(getContext()) {

                    @Override
                    public void onError(ErrorException e) {
                        // Unlike the chat presenter, this runs ToastObserver's base error handling
                        // first and then passes errorCode and message to the view.
                        super.onError(e);
                        getView().onGetMatchingDataFailure(e.errorCode, e.message);
                    }

                    @Override
                    public void onCatchNext(MatchingResponseBean matchingResponseBean) throws Exception {
                        // The response bean reaches the view unchanged.
                        getView().onGetMatchingDataSuccess(matchingResponseBean);
                    }
                });
    }

}

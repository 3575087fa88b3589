/*
 * Presenter that fetches game keywords for a list of names and reports to the attached
 * GuessKeyWordsView. It follows the same chain as the chat presenter: create the service, apply
 * RemoteTransformer, then LifeCycleTransformer, then subscribe a ToastObserver that forwards
 * success or error to the view.
 */
package com.ralmero.drawguess.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.drawguess.apiservice.DrawGuessApiService;
import com.ralmero.drawguess.bean.KeyWordResponse;
import com.ralmero.drawguess.contract.DrawGuessContract;

import java.util.List;

public class GetGuessKeyWordsPresenterImpl extends BasePresenter<DrawGuessContract.GuessKeyWordsView>
        implements DrawGuessContract.GuessKeyWordsPresenter {

    @Override
    public void getGuessKeyWords(List<String> names) {
        // A new service proxy is created on every call, and names is sent as the POST request
        // body.
        ServiceFactory.createDefaultService(DrawGuessApiService.class)
                .getGuessKeyWords(names)
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<KeyWordResponse>(getContext()) {
                    @Override
                    public void onCatchNext(KeyWordResponse keyWordResponse) throws Exception {
                        // The whole KeyWordResponse is forwarded without checking its list, so the
                        // view must cope with a null or empty getList().
                        getView().onGetWordsSuccess(keyWordResponse);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // The view receives the errorCode and message straight from
                        // ErrorException.
                        getView().onGetWordsFailed(errorException.errorCode, errorException.message);
                    }
                });
    }

}

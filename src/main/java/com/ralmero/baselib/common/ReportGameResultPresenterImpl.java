/*
 * Tells the server whether the user won a game and then tells the view whether that report
 * succeeded. It builds a GameResultBean from a boolean and posts it. The response is typed as
 * Object and ignored. Both callbacks check isViewAttached before touching the view, so a result
 * that arrives after the view is gone is dropped without a callback.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.GameResultBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

/**
 * Function:
 * 上报游戏结果
 */

public class ReportGameResultPresenterImpl extends BasePresenter<CommonContact.ReportGameResultView> implements CommonContact.ReportGameResultPresenter{

    @Override
    public void reportGameResult(boolean isWin) {
        // A fresh bean is built for each call and carries only the victory flag.
        GameResultBean requestBean = new GameResultBean();
        requestBean.setVictory(isWin);
        ServiceFactory.createDefaultService(CommonApiService.class)
                .reportGameResult(requestBean)
                .compose(new RemoteTransformer<Object>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<Object>(getContext()) {
                    @Override
                    public void onCatchNext(Object result) throws Exception {
                        if (isViewAttached()){
                            getView().onReportGameResultSuccess();
                        }
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        // The error is reported before the attachment check, so it is logged even
                        // when no view is attached; super.onError is not called here.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/victory");
                        if (isViewAttached()) {
                            getView().onReportGameResultFailure(exception.errorCode, exception.message);
                        }
                    }
                });
    }

}

/*
 * Fetches the ranking list for a game id and hands the list of GomokuRankBean entries to the
 * GameRankView. On failure it passes the error code and message instead. The request runs through
 * RemoteTransformer, then LifeCycleTransformer bound to the view, and ends in a ToastObserver
 * subclass.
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
import com.ralmero.yr.bean.GomokuRankBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class GameRankPresenterImpl extends BasePresenter<AppContract.GameRankView> implements AppContract.GameRankPresenter {

    @Override
    public void getGameRank(int gameId) {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getGomokuRank(gameId)
                .compose(new RemoteTransformer<List<GomokuRankBean>>())
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<GomokuRankBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<GomokuRankBean> gomokuRanks) throws Exception {
                        getView().onGetGameRankSuccess(gomokuRanks);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // super.onError runs first, then the view's failure callback, then the
                        // network-error report for the rank list path.
                        super.onError(error);
                        getView().onGetGameRankFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/game/rankList");
                    }
                });
    }
}

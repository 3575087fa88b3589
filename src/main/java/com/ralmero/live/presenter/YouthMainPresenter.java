/*
 * Loads the video list for the view. The service call passes through RemoteTransformer for
 * threading and error checks, then LifeCycleTransformer tied to the view. It ends in a
 * ToastObserver that forwards success or failure to the view.
 */
package com.ralmero.live.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.live.api.YQApiService;
import com.ralmero.live.bean.BaseData;
import com.ralmero.live.bean.YouthVideoBean;
import com.ralmero.live.contract.YQContract;
import com.ralmero.live.net.exception.ErrorException;
import com.ralmero.live.net.factory.ServiceFactory;
import com.ralmero.live.net.observer.ToastObserver;
import com.ralmero.live.net.transformer.RemoteTransformer;

import java.util.List;

public class YouthMainPresenter extends BasePresenter<YQContract.YouthMainView> {

    public void loadVideoList() {
        ServiceFactory.getService(YQApiService.class)
                .getVideoList()
                .compose(new RemoteTransformer<>())
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<BaseData<List<YouthVideoBean>>>() {
                    @Override
                    public void onFailure(ErrorException e) {
                        // The super call shows the error toast before the view is told.
                        super.onFailure(e);
                        // The view may have detached before the reply arrives, so each callback
                        // checks isViewAttached first.
                        if (isViewAttached()) {
                            getView().onGetVideoFailed();
                        }
                    }

                    @Override
                    public void onResult(BaseData<List<YouthVideoBean>> result) throws Exception {
                        if (isViewAttached()) {
                            // A null result passes null to the view instead of failing.
                            getView().onGetVideoSuccess(result == null ? null : result.getData());
                        }
                    }
                });

    }

}

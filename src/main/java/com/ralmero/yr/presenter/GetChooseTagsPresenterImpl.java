/*
 * Loads the list of selectable tags and gives the ChooseTagBean list to the GetChooseTagsView. On
 * failure the view gets the error code and message. The request passes through RemoteTransformer
 * with the context and LifeCycleTransformer bound to the view, then a ToastObserver subclass makes
 * the callbacks.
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
import com.ralmero.yr.bean.ChooseTagBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class GetChooseTagsPresenterImpl extends BasePresenter<AppContract.GetChooseTagsView> implements AppContract.GetChooseTagsPresenter {

    @Override
    public void getChooseTags() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getChooseTags()
                .compose(new RemoteTransformer<List<ChooseTagBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<ChooseTagBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<ChooseTagBean> list) throws Exception {
                        getView().onGetChooseTagsSuccess(list);
                    }

                    @Override
                    public void onError(ErrorException error) {
                        // super.onError is skipped here, so the view callback and the
                        // network-error report for the choose-tag path are the only handling of a
                        // failure.
                        getView().onGetChooseTagsFailure(error.errorCode, error.message);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/choose-tag");
                    }
                });
    }
}

/*
 * Loads two paged lists of MyBeansDetailBean records, one from getCandyBeanConsumeList and one
 * from getCandyBeanReceiveList, and hands each to its own view callback. Each method gets an
 * AppApiService from ServiceFactory, composes RemoteTransformer and then LifeCycleTransformer, and
 * subscribes a ToastObserver that routes the result to the matching success or failure method on
 * the attached view. Unlike most presenters beside it, neither failure path sends a network-error
 * report.
 */
package com.ralmero.yr.presenter;

import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.MyBeansDetailBean;
import com.ralmero.yr.contract.AppContract;

import java.util.List;

public class MyBeansListPresenterImpl extends BasePresenter<AppContract.MyBeansListView> implements AppContract.MyBeansListPresenter {
    /**
     * Passes page and pageSize to the service unchanged. The caller keeps the paging state,
     * because nothing here records which pages were already loaded.
     */
    @Override
    public void getCandyBeanConsumeList(int page, int pageSize) {
        ServiceFactory.createDefaultService(AppApiService.class).getCandyBeanConsumeList(page, pageSize)
                .compose(new RemoteTransformer<List<MyBeansDetailBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyBeansDetailBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyBeansDetailBean> myBeansDetailBeans) throws Exception {
                        getView().onGetCandyBeanConsumeListSuccess(myBeansDetailBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // The base ToastObserver error handling runs first. Then the view gets the
                        // error code and message through the consume-specific failure callback.
                        super.onError(errorException);
                        getView().onGetCandyBeanConsumeListFailure(errorException.errorCode, errorException.message);
                    }
                });
    }

    /**
     * Uses the same pipeline as the consume list but calls getCandyBeanReceiveList and uses the
     * receive callbacks. One view can therefore hold both lists without their results reaching the
     * wrong handler.
     */
    @Override
    public void getCandyBeanReceiveList(int page, int pageSize) {
        ServiceFactory.createDefaultService(AppApiService.class).getCandyBeanReceiveList(page, pageSize)
                .compose(new RemoteTransformer<List<MyBeansDetailBean>>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<List<MyBeansDetailBean>>(getContext()) {
                    @Override
                    public void onCatchNext(List<MyBeansDetailBean> myBeansDetailBeans) throws Exception {
                        getView().onGetCandyBeanReceiveListSuccess(myBeansDetailBeans);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        getView().onGetCandyBeanReceiveListFailure(errorException.errorCode, errorException.message);
                    }
                });
    }
}

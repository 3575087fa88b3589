/*
 * Loads the profile data behind the mine screen, caches it as JSON and passes it to a MineView. On
 * success, GsonUtils serializes the bean and MMKVUtil stores it under the UserInfo key before the
 * view is called. The stored copy is therefore refreshed on each load that yields a non-empty JSON
 * string.
 */
package com.ralmero.baselib.common;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

public class MinePresenterImpl extends BasePresenter<CommonContact.MineView> implements CommonContact.MinePresenter {
    @Override
    public void loadMineData() {
        ServiceFactory.createDefaultService(CommonApiService.class)
                .getUserInfo()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<MineResponseBean>(getContext()) {
                    @Override
                    public void onCatchNext(MineResponseBean mineResponseBean) throws Exception {
                        // Caching sits inside a catch for Exception, so a serialization or storage
                        // error is printed and skipped, and the view still receives the bean.
                        try {
                            String json = GsonUtils.toJson(mineResponseBean);
                            // An empty or null JSON string writes nothing, so any value stored
                            // earlier stays in place.
                            if (!TextUtils.isEmpty(json)) {
                                MMKVUtil.getInstance().encode("UserInfo", json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getView().onLoadMineDataSuccess(mineResponseBean);
                    }

                    @Override
                    public void onError(ErrorException exception) {
                        super.onError(exception);
                        // super.onError runs first, then the report, then the view. The failure is
                        // therefore recorded even if the view callback throws.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/user/getUserInfo");
                        getView().onLoadMineDataFailed(exception.errorCode, exception.message);
                    }
                });
    }
}

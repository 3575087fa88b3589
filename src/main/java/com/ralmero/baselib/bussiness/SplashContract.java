/*
 * Pairs the splash view, which receives either a PrepConfigBean or an error code and message, with
 * the presenter method that starts the request.
 */
package com.ralmero.baselib.bussiness;

import com.ralmero.baselib.base.BaseView;
import com.ralmero.baselib.base.IPresenter;
import com.ralmero.baselib.entity.PrepConfigBean;

public interface SplashContract {
    interface ApiView extends BaseView {
        void onOriginalUrlSuccess(PrepConfigBean prepConfigBean);

        void onOriginalUrlFailure(int errorCode, String errorMsg);
    }

    interface ApiPresenter extends IPresenter<ApiView> {
        void getOriginUrl();
    }
}

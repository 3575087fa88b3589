/*
 * Declares the callbacks a youth-mode presenter uses to report results to its views: video list
 * loaded or failed, and password checked or set, each as a success and failure pair.
 */
package com.ralmero.live.contract;

import com.ralmero.baselib.base.BaseView;
import com.ralmero.live.bean.YouthVideoBean;

import java.util.List;

public interface YQContract {

    interface YouthMainView extends BaseView {
        void onGetVideoSuccess(List<YouthVideoBean> list);
        void onGetVideoFailed();
    }

    interface YouthPasswordView extends BaseView {
        void onCheckPasswordSuccess();
        void onCheckPasswordFailed();

        void onSetPasswordSuccess();
        void onSetPasswordFailed();
    }
}

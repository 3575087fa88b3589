/*
 * Supplies a default onFailure that shows a short toast for an ErrorException, chosen by its
 * errorType, code and the HIDE_ERROR_TOAST build flag. Subclasses that override onFailure without
 * calling super show no toast.
 */
package com.ralmero.live.net.observer;

import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.live.BuildConfig;
import com.ralmero.live.net.exception.ErrorException;

public abstract class ToastObserver<T> extends BaseObserver<T> {

    @Override
    public void onFailure(ErrorException e) {
        showErrorToast(e);

    }

    /**
     * Error type 4101 never passes its message to ToastUtils.showShort. Type 4100 is hidden by
     * HIDE_ERROR_TOAST only when code is 403.
     */
    public final void showErrorToast(ErrorException e) {
        switch (e.errorType) {
            case 4100:
                if (e.code == 403) {
                    if (!BuildConfig.HIDE_ERROR_TOAST) {
                        ToastUtils.showShort(e.message);
                    }
                } else {
                    ToastUtils.showShort(e.message);
                }
                break;
            case 4101:
                break;
            default:
                //其他错误
                if (!BuildConfig.HIDE_ERROR_TOAST) {
                    ToastUtils.showShort(e.message);
                }
                break;

        }
    }
}

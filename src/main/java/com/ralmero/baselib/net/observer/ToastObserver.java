package com.ralmero.baselib.net.observer;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.net.exception.ErrorException;

/**
 * A BaseObserver whose onError shows the error's message as a toast. An error raised inside the
 * app (type 4101, e.g. onCatchNext threw) shows none.
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public ToastObserver(Context context) {
        super(context);
    }

    @Override
    public void onError(ErrorException e) {
        if (e.errorType != 4101 && !TextUtils.isEmpty(e.message)) {
            ToastUtils.showShort(e.message);
        }
    }
}

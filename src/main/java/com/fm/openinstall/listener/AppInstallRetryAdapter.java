/*
 * Like the plain install adapter, onInstallFinish replaces a null AppData with a new instance. It
 * adds canRetry, which is true only when an error is present and its a() equals Error.e (-4); a
 * null error gives false.
 */
package com.fm.openinstall.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * 注册安装监听适配器，获取初始化数据，同时告知错误码是否为 -4
 */
public abstract class AppInstallRetryAdapter implements AppInstallListener {
    @Override
    public void onInstallFinish(@Nullable AppData appData, @Nullable Error error) {
        a(appData == null ? new AppData() : appData,
                error != null && error.a() == Error.e);
    }

    /**
     * 处理安装数据
     *
     * @param data    已安装数据
     * @param canRetry errorCode 是否为 -4
     */
    public abstract void a(@NonNull AppData data, boolean canRetry);
}

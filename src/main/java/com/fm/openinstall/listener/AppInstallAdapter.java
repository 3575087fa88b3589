/*
 * Adapts AppInstallListener so subclasses always receive a non-null AppData. onInstallFinish
 * passes a freshly constructed AppData to a when none arrives, and the error argument is not
 * passed on.
 */
package com.fm.openinstall.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * 注册安装监听适配器，获取初始化数据
 */
public abstract class AppInstallAdapter implements AppInstallListener {

    @Override
    public void onInstallFinish(@Nullable AppData appData, @Nullable Error error) {
        a(appData == null ? new AppData() : appData);
    }

    /**
     * 处理安装数据
     *
     * @param appData 已安装数据
     */
    public abstract void a(@NonNull AppData appData);
}

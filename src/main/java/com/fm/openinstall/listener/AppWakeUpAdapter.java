/*
 * Passes wake-up results on selectively: a non-null error ends the call, as does a null AppData or
 * one whose c() returns true. So a is called only with non-null data and no error, and unlike the
 * install adapters nothing is substituted.
 */
package com.fm.openinstall.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * 注册唤醒监听适配器，获取携带参数的唤醒数据
 */
public abstract class AppWakeUpAdapter implements AppWakeUpListener {

    @Override
    public void onWakeUpFinish(@Nullable AppData appData, @Nullable Error error) {
        //若error不为null，说明获取失败
        if (error != null) {
            return;
        }
        if (appData != null && !appData.c()) {
            a(appData);
        }
    }

    /**
     * 处理唤醒数据
     *
     * @param appData 唤醒数据
     */
    public abstract void a(@NonNull AppData appData);
}

/*
 * Gives a per-device identifier. It is the system ANDROID_ID when that is non-empty; otherwise it
 * is a random UUID kept in the app-private "websdk" preferences, so later calls return the same
 * value.
 */
package com.weldevan.websdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {
    public Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * 设备号：ANDROID_ID，取不到时用一次生成并保存的 UUID
     */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("websdk", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        if (id == null) {
            // Removing the dashes leaves 32 hex characters. apply() writes in the background, but
            // SharedPreferences keeps the value in memory, so the next call already finds it.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}

package com.ralmero.baselib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device identifiers reported with ad-channel activations.
 */
public class DeviceUtils {

    /**
     * The hardware serial where the app may read it, else "".
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceSerial() {
        try {
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

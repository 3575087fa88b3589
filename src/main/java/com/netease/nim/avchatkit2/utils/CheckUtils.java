package com.netease.nim.avchatkit2.utils;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Checks made before a call screen is shown from the background.
 */
public class CheckUtils {

    /** Whether the app may draw over other apps, which starting a call screen from the background needs. */
    public static boolean checkFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || !pm.isInteractive();
    }
}

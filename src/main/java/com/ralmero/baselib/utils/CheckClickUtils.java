package com.ralmero.baselib.utils;

import android.os.SystemClock;

/**
 * Guards click handlers against repeated taps.
 */
public class CheckClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous accepted call came less than MIN_INTERVAL ms ago; the call is then
     * ignored, otherwise it becomes the new reference time.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

package com.netease.nim.avchatkit2.common.util;

/**
 * Time conversions of the call kit.
 */
public class TimeUtil {

    /**
     * Whole seconds in a duration in milliseconds, rounded to the nearest second: 1499 gives 1,
     * 1500 gives 2.
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        return Math.round(milliseconds / 1000.0);
    }
}

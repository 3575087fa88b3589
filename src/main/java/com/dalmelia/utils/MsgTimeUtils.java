/*
 * Formats message timestamps relative to the device's current date, and durations as clock text.
 */
package com.dalmelia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间与时长的显示格式
 */
public class MsgTimeUtils {

    /**
     * Today as HH:mm, yesterday as 昨天 HH:mm, this year as M月d日 HH:mm, earlier with the year;
     * withSeconds adds :ss.
     */
    public static String formatTime(long millis, boolean withSeconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar yesterday = (Calendar) now.clone();
        // Adding minus one day rolls across the year boundary. On January 1 this gives December 31
        // of the previous year, so the yesterday branch still matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String clock = withSeconds ? "HH:mm:ss" : "HH:mm";
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = clock;
        } else if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "昨天 " + clock;
        } else if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 " + clock;
        } else {
            pattern = "M月d日 " + clock;
        }
        // Locale.CHINA fixes the formatting whatever the device language is, while the time zone
        // stays the device default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Seconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(int seconds) {
        // For example, 3725 s gives h 1, m 2, s 5 and prints 1:02:05. 125 s prints 02:05.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}

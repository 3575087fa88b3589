package com.ralmero.live.utils;

/**
 * Number formats for values the server sends as strings.
 */
public final class FormatUtils {

    /** The string as an int; null, empty or not a whole number gives 0. */
    public static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Formats counts for display and screens out placeholder text values. Both are stateless static
 * helpers, and the constructor throws, so the class is used only through them.
 */
package com.ralmero.baselib.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

    public StringUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Values of at least 10000 are divided by 10000 and shown with one decimal plus 万, so 12345
     * gives "1.2万". Smaller values are cast to int, so 5.7 gives "5".
     */
    public static String formatCount(double n) {
        DecimalFormat df = new DecimalFormat("#.0");

        if (n >= 10000) {
            return df.format(n / 10000) + "万";
        }

        if (n == 0) {
            return "0";
        }

        return "" + (int) n;
    }

    /**
     * 判断字段是否是有效的
     */
    public static boolean isValidValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        if ("null".equalsIgnoreCase(value)) {
            return false;
        }

        if ("unknown".equalsIgnoreCase(value)) {
            return false;
        }

        if ("未知".equalsIgnoreCase(value)) {
            return false;
        }
        if (value.length() < 3) { // 长度小于3的字符串视为无效
            return false;
        }

        // Past the earlier checks, a value such as "000" is rejected, while "001" is accepted at
        // its first non-'0' character.
        for (int i = 0; i < value.length(); i++) {
            char word = value.charAt(i);

            if (word != '0') {
                // 只要存在不为'0'的字符，就是有效字段
                return true;
            }
        }

        // 字符串中全部为'0'，判断为无效字段
        return false;
    }

}

package com.dalmelia.utils;

/**
 * 输入文本的辅助方法
 */
public class StringUtil {

    /** A character outside ASCII (a Chinese character, an emoji half) counts 2, ASCII counts 1. */
    public static int getDisplayLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /** The text without leading and trailing blanks (spaces, line breaks); null stays null. */
    public static String removeBlank(String text) {
        return text == null ? null : text.trim();
    }
}

package com.dalmelia.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

/**
 * 含表情的文本显示。表情是 Unicode 字符，由系统字体直接绘制，无需替换成图片
 */
public class MoonUtil {

    public static void setEmojiText(Context context, TextView textView, String text, int align) {
        textView.setText(text);
    }

    public static void setEmojiTipText(Context context, TextView textView, String text, int align) {
        textView.setText(text);
    }

    /** Emoji typed into the input field need no replacement. */
    public static void replaceEmoji(Context context, Editable editable, int start, int count) {
    }
}

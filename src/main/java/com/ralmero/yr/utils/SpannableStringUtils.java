/*
 * Builds a label of a name followed by a count drawn at 0.8 size.
 */
package com.ralmero.yr.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

/**
 * Spans for list labels.
 */
public class SpannableStringUtils {

    /**
     * "name num", the count smaller than the name.
     */
    public static SpannableString createNameSpan(Context context, String name, String num) {
        String text = TextUtils.isEmpty(num) ? name : name + " " + num;
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(num)) {
            // For "Tom" and "12" the text is "Tom 12", of length 6, so the span covers 4 to 6,
            // just the count; an empty count skips the span.
            span.setSpan(new RelativeSizeSpan(0.8f), text.length() - num.length(), text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

/*
 * Forces a single line with marquee ellipsizing and an unlimited repeat count (-1), and always
 * reports itself as focused.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls endlessly whether or not it has focus.
 */
public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView scrolls a marquee only for a focused or selected view; answering true keeps it
     * moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}

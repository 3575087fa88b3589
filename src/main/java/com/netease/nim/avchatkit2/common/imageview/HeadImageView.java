/*
 * Adds no behaviour to CircleImageView; it draws the same circular clip under its own type name.
 */
package com.netease.nim.avchatkit2.common.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the call screens.
 */
public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

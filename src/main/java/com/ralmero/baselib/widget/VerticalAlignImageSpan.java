/*
 * draw is the only override: it computes a vertical offset from the paint's font metrics and draws
 * the drawable at its own bounds, shifted by that offset.
 */
package com.ralmero.baselib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * An image in text, centred on the line's text instead of sitting on its baseline.
 */
public class VerticalAlignImageSpan extends ImageSpan {

    public VerticalAlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so (descent+ascent)/2 is the middle of the text measured from
        // baseline y. With ascent -40, descent 10 and y 100, the middle is 85, and a 30 px tall
        // drawable starts at 70.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // Save and restore keep the translation from affecting whatever is drawn on the canvas
        // after this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

package com.ralmero.baselib.widget.autofixtextview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text view that shrinks its text to fit its width (the served autofittextview library's view).
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A RecyclerView that accepts no touch input: it can still be filled and laid out, but the user
 * cannot scroll it or tap its items.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoTouchEventRecyclerView extends RecyclerView {

    public NoTouchEventRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NoTouchEventRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchEventRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for every event, including the first down, marks the event unhandled.
        // Neither this view nor its item views act on it, and the parent may handle it instead.
        return false;
    }

}

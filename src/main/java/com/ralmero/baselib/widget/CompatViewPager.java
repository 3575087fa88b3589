/*
 * One flag, canScroll, gates both touch entry points. When it is false, onInterceptTouchEvent and
 * onTouchEvent return false without calling into ViewPager, so no drag starts and touches stay
 * with the page's children.
 */
package com.ralmero.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipe between pages can be turned off; pages still change through
 * setCurrentItem.
 */
public class CompatViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes like a plain ViewPager until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}

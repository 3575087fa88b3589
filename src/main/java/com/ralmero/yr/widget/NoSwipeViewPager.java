/*
 * Wraps ViewPager so that the user can switch off paging by drag through canSwipe. Apart from that
 * the pager behaves as usual.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止左右滑动的ViewPager
 *
 */
public class NoSwipeViewPager extends ViewPager {

    public boolean canSwipe = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canSwipe is false the super call is skipped and false is returned, so the pager
        // never takes a gesture away from its children.
        return canSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With canSwipe false the pager does not consume drag events, so the user cannot move
        // between pages.
        return canSwipe && super.onTouchEvent(ev);
    }

    public void setCanSwipe(boolean canSlide) {
        this.canSwipe = canSlide;
    }
}

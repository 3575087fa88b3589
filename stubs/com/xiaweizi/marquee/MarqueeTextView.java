/*
 * Stand-in for MarqueeTextView (com.xiaweizi:MarqueeTextView, not served): a one-line TextView
 * whose text scrolls in from the right edge and out past the left at an even speed, over and
 * over; it can be paused where it is, resumed from there, or stopped back at the start.
 */
package com.xiaweizi.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    /** Scroll speed in dp per second. */
    private static final int SPEED_DP = 60;

    private final Scroller mScroller;
    private boolean mPaused = true;
    private int mPausedX;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(null);
        setGravity(Gravity.CENTER_VERTICAL);
        mScroller = new Scroller(context, new LinearInterpolator());
        setScroller(mScroller);
    }

    /** Starts scrolling the text in from the right edge. */
    public void startScroll() {
        mPausedX = -getWidth();
        mPaused = true;
        resumeScroll();
    }

    /** Scrolls on from where the text was paused. */
    public void resumeScroll() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        CharSequence text = getText();
        int textWidth = TextUtils.isEmpty(text) ? 0 : (int) getPaint().measureText(text, 0, text.length());
        int distance = textWidth - mPausedX;
        float pxPerSecond = SPEED_DP * getResources().getDisplayMetrics().density;
        mScroller.startScroll(mPausedX, 0, distance, 0, Math.max(1, (int) (distance * 1000 / pxPerSecond)));
        invalidate();
    }

    /** Holds the text where it is. */
    public void pauseScroll() {
        if (mPaused) {
            return;
        }
        mScroller.computeScrollOffset();
        mPausedX = mScroller.getCurrX();
        mScroller.forceFinished(true);
        mPaused = true;
    }

    /** Stops and puts the text back at its start. */
    public void stopScroll() {
        mScroller.forceFinished(true);
        mPaused = true;
        mPausedX = 0;
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!mPaused && mScroller.isFinished()) {
            // One pass is over: start again from the right edge.
            mPausedX = -getWidth();
            mPaused = true;
            resumeScroll();
        }
    }
}

/*
 * Stand-in for MarqueeTextView (com.xiaweizi:MarqueeTextView, not served): a one-line TextView
 * whose text scrolls in from the right edge and out past the left at an even speed, over and
 * over; it can be paused where it is, resumed from there, or stopped back at the start.
 */
package com.xiaweizi.marquee;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements Runnable {
    /** Scroll speed in dp per second. */
    private static final int SPEED_DP = 60;
    private static final long FRAME_MS = 16;

    private boolean mScrolling;
    private float mScrollX;
    private long mLastStep;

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
    }

    /** Starts scrolling the text in from the right edge. */
    public void startScroll() {
        mScrollX = -getWidth();
        scrollTo((int) mScrollX, 0);
        mScrolling = false;
        resumeScroll();
    }

    /** Scrolls on from where the text was paused. */
    public void resumeScroll() {
        if (mScrolling) {
            return;
        }
        mScrolling = true;
        mLastStep = SystemClock.uptimeMillis();
        postDelayed(this, FRAME_MS);
    }

    /** Holds the text where it is. */
    public void pauseScroll() {
        mScrolling = false;
        removeCallbacks(this);
    }

    /** Stops and puts the text back at its start. */
    public void stopScroll() {
        pauseScroll();
        mScrollX = 0;
        scrollTo(0, 0);
    }

    @Override
    public void run() {
        if (!mScrolling) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        mScrollX += SPEED_DP * getResources().getDisplayMetrics().density * (now - mLastStep) / 1000f;
        mLastStep = now;
        CharSequence text = getText();
        float textWidth = TextUtils.isEmpty(text) ? 0 : getPaint().measureText(text, 0, text.length());
        if (mScrollX > textWidth) {
            // One pass is over: start again from the right edge.
            mScrollX = -getWidth();
        }
        scrollTo((int) mScrollX, 0);
        postDelayed(this, FRAME_MS);
    }
}

/*
 * Stand-in for TagCloudView's TagCloudView (com.moxun:tagcloudlib, not served): puts the
 * adapter's views on a sphere seen from the front, nearer tags larger and drawn on top, and
 * turns the sphere slowly on its own or with the finger (a drag turns it and sets the speed it
 * keeps turning at, easing back to the slow spin). Each frame tells the adapter every tag's
 * colour and nearness through onThemeColorChanged.
 */
package com.moxun.tagcloudlib.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Comparator;

public class TagCloudView extends ViewGroup implements Runnable {
    private static final long FRAME_MS = 16;
    private static final float BASE_SPEED_X = 0.002f;
    private static final float BASE_SPEED_Y = 0.004f;
    private static final int LIGHT_COLOR = Color.WHITE;
    private static final int DARK_COLOR = Color.BLACK;

    private TagsAdapter mAdapter;
    private float[][] mPoints = new float[0][];
    private float[] mPopularity = new float[0];
    private Integer[] mDrawOrder = new Integer[0];
    private float mSpeedX = BASE_SPEED_X;
    private float mSpeedY = BASE_SPEED_Y;
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public TagCloudView(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only ViewGroup here, and the colours and speeds are fixed constants. The
     * library reads its own XML attributes from them, such as autoScrollMode, radiusPercent,
     * lightColor and darkColor, so those attributes have no effect in this stub.
     */
    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public final void setAdapter(TagsAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        int count = adapter.getCount();
        mPoints = new float[count][];
        mPopularity = new float[count];
        mDrawOrder = new Integer[count];
        int maxPopularity = 1;
        for (int i = 0; i < count; i++) {
            maxPopularity = Math.max(maxPopularity, adapter.getPopularity(i));
        }
        double goldenAngle = Math.PI * (3 - Math.sqrt(5));
        for (int i = 0; i < count; i++) {
            // Evenly spread points on the unit sphere (a Fibonacci spiral from top to bottom).
            float y = count == 1 ? 0f : 1f - 2f * i / (count - 1);
            float r = (float) Math.sqrt(1 - y * y);
            mPoints[i] = new float[]{(float) (Math.cos(goldenAngle * i) * r), y, (float) (Math.sin(goldenAngle * i) * r)};
            mPopularity[i] = adapter.getPopularity(i) / (float) maxPopularity;
            mDrawOrder[i] = i;
            addView(adapter.getView(getContext(), i, this));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
        placeTags();
    }

    private float radius() {
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        return Math.max(0, Math.min(getWidth(), getHeight()) / 2f - maxChild / 2f);
    }

    /** Moves each tag to its point's projection, sized and coloured by its nearness. */
    private void placeTags() {
        if (mAdapter == null || getChildCount() != mPoints.length) {
            return;
        }
        float radius = radius();
        for (int i = 0; i < mPoints.length; i++) {
            View child = getChildAt(i);
            float[] p = mPoints[i];
            float nearness = (p[2] + 1f) / 2f;
            float scale = (0.5f + 0.5f * nearness) * (0.8f + 0.2f * mPopularity[i]);
            child.setTranslationX(p[0] * radius);
            child.setTranslationY(p[1] * radius);
            child.setScaleX(scale);
            child.setScaleY(scale);
            mAdapter.onThemeColorChanged(child, (Integer) mArgbEvaluator.evaluate(nearness, DARK_COLOR, LIGHT_COLOR), nearness);
        }
        Arrays.sort(mDrawOrder, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(mPoints[a][2], mPoints[b][2]);
            }
        });
        invalidate();
    }

    /** Turns every point by angleX about the horizontal axis and angleY about the vertical one. */
    private void rotate(float angleX, float angleY) {
        float sinX = (float) Math.sin(angleX), cosX = (float) Math.cos(angleX);
        float sinY = (float) Math.sin(angleY), cosY = (float) Math.cos(angleY);
        for (float[] p : mPoints) {
            float y = p[1] * cosX - p[2] * sinX;
            float z = p[1] * sinX + p[2] * cosX;
            float x = p[0] * cosY + z * sinY;
            p[2] = -p[0] * sinY + z * cosY;
            p[0] = x;
            p[1] = y;
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount == mDrawOrder.length ? mDrawOrder[drawingPosition] : drawingPosition;
    }

    @Override
    public void run() {
        if (!mDragging) {
            rotate(mSpeedX, mSpeedY);
            mSpeedX += (BASE_SPEED_X - mSpeedX) * 0.05f;
            mSpeedY += (BASE_SPEED_Y - mSpeedY) * 0.05f;
            placeTags();
        }
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDownY = mLastY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float radius = Math.max(1f, radius());
                mDragging = true;
                mSpeedX = -(event.getY() - mLastY) / radius;
                mSpeedY = (event.getX() - mLastX) / radius;
                mLastX = event.getX();
                mLastY = event.getY();
                rotate(mSpeedX, mSpeedY);
                placeTags();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}

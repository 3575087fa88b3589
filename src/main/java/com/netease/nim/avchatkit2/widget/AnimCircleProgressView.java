/*
 * Draws a progress ring and animates it. showAnimation runs a linear ValueAnimator, and each
 * update stores the value in progress, tells the listener and invalidates. onDraw then sweeps an
 * arc of progress/100 of a full turn from the top. At most one animator runs at a time: a new
 * showAnimation, stopAnimAndClearListener or detaching from the window cancels the one running.
 */
package com.netease.nim.avchatkit2.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that shows a progress from 0 to 100 in the given colours; showAnimation runs it from one
 * value to another and reports every value to the listener (the matching countdown).
 */
public class AnimCircleProgressView extends View {
    private static final float MAX = 100f;

    public interface OnChangeListener {
        void onProgressChanged(float value, float maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {0xFFFE3E3E, 0xFFFEA936};
    private float progress;
    private ValueAnimator animator;
    private OnChangeListener listener;

    public AnimCircleProgressView(Context context) {
        this(context, null);
    }

    public AnimCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 6 dp stroke converted to pixels. onDraw insets the oval by half of it so the thick
        // round-capped stroke is not clipped at the view's edges.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setProgressColor(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void showAnimation(float from, float to, int duration) {
        // Cancels any earlier run first, so two animators never write progress in turn.
        stopAnimation();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            if (listener != null) {
                listener.onProgressChanged(progress, MAX);
            }
            invalidate();
        });
        animator.start();
    }

    public void stopAnimAndClearListener() {
        // Cleared before cancelling, so the old listener gets no value after this call.
        listener = null;
        stopAnimation();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator when the view leaves the window, so its update listener no longer
        // runs for the detached view.
        stopAnimAndClearListener();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Two or more colours give a sweep gradient around the centre. One colour is drawn solid,
        // and an empty array falls back to the first default colour.
        if (colors.length > 1) {
            paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, null));
        } else {
            paint.setShader(null);
            paint.setColor(colors.length == 1 ? colors[0] : 0xFFFE3E3E);
        }
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. For example, progress 25 gives
        // 360*25/100 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360 * progress / MAX, false, paint);
    }
}

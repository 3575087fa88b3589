/*
 * A text view the user drags with a finger and taps as a button. onTouchEvent consumes every touch
 * event and tracks the last raw screen position. A gesture becomes a drag once it passes the
 * system touch slop; a gesture that never did is sent as a click on release. lastX, lastY and
 * dragged carry state across the events of one gesture and are reset on each press.
 */
package com.weldevan.websdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指（不出父布局），没拖动的点按算点击
 */
public class DragFloatActionButton extends AppCompatTextView {
    public float lastX;
    public float lastY;
    public boolean dragged;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Until the first drag step, the anchor is still the press point, so the slop is
                // measured from where the finger went down and small jitters stay a tap.
                if (dragged || Math.abs(x - lastX) > slop || Math.abs(y - lastY) > slop) {
                    dragged = true;
                    View parent = (View) getParent();
                    // The new position is clamped to the parent; for example, with a parent 1080
                    // wide and a view 120 wide, X stays within 0..960. This cast assumes the
                    // parent is a View.
                    setX(Math.max(0, Math.min(getX() + x - lastX, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(getY() + y - lastY, parent.getHeight() - getHeight())));
                    // The anchor moves only after a step is applied, so each move adds just the
                    // distance since the previous one.
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
}

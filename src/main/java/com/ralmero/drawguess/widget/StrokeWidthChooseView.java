/*
 * Draws one dot per entry of WIDTHS_DP, each in an equal slot across the view, and remembers which
 * dot is selected. Lifting a finger over a slot selects it. It then passes that width in pixels to
 * the attached DrawView, if one is set, and redraws the highlight.
 */
package com.ralmero.drawguess.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots of growing size for the stroke width of draw and guess. A tap picks the dot under
 * it and sets that width on the DrawView for its current tool (pen or eraser).
 */
public class StrokeWidthChooseView extends View {

    /**
     * Widths are in dp. widthPx multiplies by the screen density, so 8 dp becomes 24 px at density
     * 3.
     */
    private static final float[] WIDTHS_DP = {2f, 4f, 8f, 12f, 16f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into WIDTHS_DP, starting at 1 (4 dp). Until the first tap it only drives the
     * highlight, and nothing is pushed to the DrawView.
     */
    private int selected = 1;
    private DrawView drawView;

    public StrokeWidthChooseView(Context context) {
        this(context, null);
    }

    public StrokeWidthChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawView(DrawView drawView) {
        this.drawView = drawView;
    }

    private float widthPx(int index) {
        return WIDTHS_DP[index] * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Each slot is width / 5 wide. On a 500 px view, a lift at x=230 gives 230 / 100 =
            // slot 2. The clamp keeps lifts dragged past either edge on the first or last slot.
            int index = (int) (event.getX() / (getWidth() / (float) WIDTHS_DP.length));
            selected = Math.max(0, Math.min(WIDTHS_DP.length - 1, index));
            if (drawView != null) {
                drawView.setStrokeWidth(widthPx(selected));
            }
            invalidate();
        }
        // Returning true for every action, including ACTION_DOWN, keeps the gesture coming to this
        // view, so the ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) WIDTHS_DP.length;
        for (int i = 0; i < WIDTHS_DP.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#5B8DEF") : Color.parseColor("#9E9E9E"));
            // The radius is half the stroke width plus 2 px, so even the 2 dp dot stays visible.
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, widthPx(i) / 2f + 2f, paint);
        }
    }
}

/*
 * The constructor builds one swatch view for each entry of COLORS in a single horizontal row,
 * which is the scroll view's only child, then draws the rings. currentColor is the shared state:
 * selectColor updates it, redraws the rings, then passes it to the DrawView and to the listener
 * when each is set. setDrawView copies the current colour into the DrawView at once.
 */
package com.ralmero.drawguess.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The pen colour row of draw and guess: a scrolling row of colour swatches. A tap selects the
 * swatch, sets the DrawView's pen colour and tells the OnColorChangedListener.
 */
public class ColorHorizontalScrollView extends HorizontalScrollView {

    public interface OnColorChangedListener {
        void onChanged(int color);
    }

    /**
     * Nine colours, black first and the default. Child i of row is the swatch for COLORS[i], which
     * showSelection relies on.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.parseColor("#E53935"), Color.parseColor("#FB8C00"), Color.parseColor("#FDD835"),
            Color.parseColor("#43A047"), Color.parseColor("#1E88E5"), Color.parseColor("#8E24AA"),
            Color.parseColor("#6D4C41"), Color.parseColor("#9E9E9E")
    };

    private final LinearLayout row;
    private int currentColor = COLORS[0];
    private DrawView drawView;
    private OnColorChangedListener onColorChangedListener;

    public ColorHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ColorHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        // 32 dp swatches with a margin a quarter of that size: at density 3 that is 96 px and 24
        // px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = size / 4;
        for (final int color : COLORS) {
            View swatch = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColor(color);
                }
            });
            row.addView(swatch);
        }
        // Draws the initial ring on black without calling the listener.
        showSelection();
    }

    public void setDrawView(DrawView drawView) {
        this.drawView = drawView;
        // The DrawView gets the row's colour immediately, so its pen starts out matching the
        // ringed swatch.
        drawView.setPenColor(currentColor);
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * setPenColor only changes the pen colour; if the DrawView is in ERASER state, its strokes
     * stay in the background colour until it switches back to PEN.
     */
    private void selectColor(int color) {
        currentColor = color;
        showSelection();
        if (drawView != null) {
            drawView.setPenColor(color);
        }
        if (onColorChangedListener != null) {
            onColorChangedListener.onChanged(color);
        }
    }

    /** The selected swatch gets a thick grey ring. */
    private void showSelection() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < COLORS.length; i++) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(COLORS[i]);
            swatch.setStroke((int) ((COLORS[i] == currentColor ? 4 : 1) * density), Color.parseColor("#BDBDBD"));
            row.getChildAt(i).setBackground(swatch);
        }
    }
}

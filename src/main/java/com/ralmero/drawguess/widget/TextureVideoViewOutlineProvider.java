package com.ralmero.drawguess.widget;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a video view to a rounded rectangle of the given corner radius (px).
 */
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public TextureVideoViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
    }
}

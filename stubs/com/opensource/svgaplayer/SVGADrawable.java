/*
 * Stand-in for SVGAPlayer's SVGADrawable (the library is not served): draws one frame of a parsed
 * animation, each sprite's image with its frame's alpha, layout and transform, the view box
 * scaled to the drawable's bounds.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Each sprite's bitmap is scaled to its frame layout, moved to the layout's corner and put through
 * the frame transform. The view box is then stretched separately in width and height to the
 * bounds, so its aspect ratio is not kept.
 */
public class SVGADrawable extends Drawable {

    final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private int currentFrame;
    boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.viewBoxWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.viewBoxHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.viewBoxWidth <= 0 || videoItem.viewBoxHeight <= 0) {
            return;
        }
        Rect bounds = getBounds();
        for (SVGAVideoEntity.Sprite sprite : videoItem.sprites) {
            Bitmap image = videoItem.images.get(sprite.imageKey);
            if (image == null || image.isRecycled() || currentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(currentFrame);
            if (frame.alpha <= 0 || frame.layout.isEmpty()) {
                continue;
            }
            matrix.reset();
            matrix.postScale(frame.layout.width() / image.getWidth(), frame.layout.height() / image.getHeight());
            matrix.postTranslate(frame.layout.left, frame.layout.top);
            matrix.postConcat(frame.transform);
            matrix.postScale(bounds.width() / videoItem.viewBoxWidth, bounds.height() / videoItem.viewBoxHeight);
            matrix.postTranslate(bounds.left, bounds.top);
            paint.setAlpha((int) (Math.min(1f, frame.alpha) * 255));
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

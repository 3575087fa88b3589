/*
 * transform draws the source into a pooled bitmap shrunk by sampling. It then runs the box average
 * over rows, then columns, on that bitmap's pixel array in place, and returns the small bitmap
 * without scaling it back up. equals, hashCode and updateDiskCacheKey depend only on radius and
 * sampling, so Glide treats two instances with the same pair as the same transformation for
 * caching.
 */
package com.ralmero.live.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image: it is scaled down by {@code sampling}, then each
 * channel is averaged over a (2 * radius + 1) wide box, across and then down.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.ralmero.live.utils.BlurTransformation.";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // A sampling below 1 becomes 1, so the divisions in transform never divide by zero. The
        // radius is kept as given.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division, with each side kept to at least 1 px. For example, 1000x601 with
        // sampling 4 gives 250x150.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source fit the small bitmap, and
        // the filter flag smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass treats each row as a line of width pixels 1 apart, with rows width apart.
        // The second pass treats each column as a line of height pixels width apart, with columns
        // 1 apart.
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Box-averages every line of {@code length} pixels ({@code step} apart; lines {@code next} apart). */
    private void blur(int[] pixels, int length, int lines, int step, int next) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * next;
            for (int i = 0; i < length; i++) {
                // The line is copied first because results are written back into pixels while
                // later pixels of the same line still need the original values.
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                // The window shrinks at the ends. With radius 2, pixel 0 averages pixels 0..2 (n =
                // 3) rather than five pixels.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xff;
                    g += (line[j] >> 8) & 0xff;
                    b += line[j] & 0xff;
                }
                int n = to - from + 1;
                // Each channel's integer average truncates and stays within 0..255, so the four
                // shifted values never overlap.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + sampling).getBytes(Charset.forName("UTF-8")));
    }
}

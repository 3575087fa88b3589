/*
 * Stand-in for SVGAPlayer's parsed animation (the library is not served): the movie's view box,
 * frame rate and frame count, its images, and for each sprite the image it shows and, per frame,
 * its alpha, layout and transform. Vector shapes, masks and audio of the format are not kept.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {

    float viewBoxWidth;
    float viewBoxHeight;
    int fps = 20;
    int frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    static final class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    static final class Frame {
        float alpha;
        final RectF layout = new RectF();
        final Matrix transform = new Matrix();
    }

    /** Releases the decoded images. */
    public void clear() {
        for (Bitmap image : images.values()) {
            image.recycle();
        }
        images.clear();
        sprites.clear();
    }
}

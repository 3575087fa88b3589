/*
 * Stand-in for SVGAPlayer's parsed animation (the library is not served). Holds the frames of one
 * parsed animation; only the members the app calls are here.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class SVGAVideoEntity {

    final List<Bitmap> frames = new ArrayList<>();

    /** Releases the decoded frames. */
    public void clear() {
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        frames.clear();
    }
}

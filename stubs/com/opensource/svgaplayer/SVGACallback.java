/*
 * Stand-in for SVGAPlayer's SVGACallback (the library is not served): told of an SVGAImageView's
 * playback.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    /** {@code percentage} runs from 0 to 1 over the animation. */
    void onStep(int frame, double percentage);
}

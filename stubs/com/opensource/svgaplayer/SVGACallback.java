/*
 * Stand-in for SVGAPlayer's playback callback (the library is not served).
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}

/*
 * Stand-in for SVGAPlayer's view (the library is not served): an ImageView that plays the frames
 * of its SVGADrawable once at 15 frames a second, telling the callback of each step and the end.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private static final long FRAME_MS = 1000 / 15;

    private SVGACallback callback;
    private boolean animating;
    private boolean clearsAfterDetached = true;
    private int frame;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            SVGADrawable drawable = svgaDrawable();
            int count = drawable == null ? 0 : drawable.getVideoItem().frames.size();
            if (!animating) {
                return;
            }
            if (frame >= count) {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            drawable.setCurrentFrame(frame);
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) count);
            }
            frame++;
            postDelayed(this, FRAME_MS);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SVGADrawable svgaDrawable() {
        return getDrawable() instanceof SVGADrawable ? (SVGADrawable) getDrawable() : null;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void setClearsAfterDetached(boolean clears) {
        clearsAfterDetached = clears;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        removeCallbacks(step);
        frame = 0;
        animating = true;
        post(step);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        removeCallbacks(step);
        this.frame = frame;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.setCurrentFrame(frame);
        }
        animating = andPlay;
        if (andPlay) {
            post(step);
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** Stops where it is; with clear true the view shows nothing afterwards. */
    public void stopAnimation(boolean clear) {
        removeCallbacks(step);
        boolean was = animating;
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
        if (was && callback != null) {
            callback.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }
}

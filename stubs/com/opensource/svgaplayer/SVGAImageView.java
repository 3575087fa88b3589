/*
 * Stand-in for SVGAPlayer's SVGAImageView (the library is not served): an ImageView that plays an
 * SVGADrawable frame by frame at the animation's frame rate, reporting each step and the end to
 * its SVGACallback. The app's layouts set no loop count, so an animation plays once and, as the
 * library does by default, is cleared when it stops.
 */
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Playback runs a linear ValueAnimator over frame indices from a start frame to the last. Its
 * duration comes from the frame count and fps, for example 30 frames at 20 fps from frame 0 gives
 * 1500 ms. Each new index is pushed into the SVGADrawable, whose cleared flag stops all drawing.
 * Cancelling through stopAnimation skips the end callback.
 */
public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private ValueAnimator animator;
    private boolean clearsAfterDetached = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimation() {
        play(0);
    }

    /** Shows {@code frame}, and plays on from it when {@code andPlay}. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        stopAnimation(false);
        drawable.cleared = false;
        drawable.setCurrentFrame(Math.max(0, Math.min(frame, drawable.videoItem.frames - 1)));
        if (andPlay) {
            play(frame);
        }
    }

    private void play(int fromFrame) {
        final SVGADrawable drawable = svgaDrawable();
        if (drawable == null || drawable.videoItem.frames <= 0) {
            return;
        }
        stopAnimation(false);
        drawable.cleared = false;
        final int frames = drawable.videoItem.frames;
        final int start = Math.max(0, Math.min(fromFrame, frames - 1));
        animator = ValueAnimator.ofInt(start, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) ((frames - start) * 1000L / (double) Math.max(1, drawable.videoItem.fps)));
        final int[] shown = {-1};
        animator.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            if (frame == shown[0]) {
                return;
            }
            shown[0] = frame;
            drawable.setCurrentFrame(frame);
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                drawable.cleared = true;
                invalidate();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean clear) {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null && clear) {
            drawable.cleared = true;
            invalidate();
        }
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }
}

/*
 * Static factories for view animations. Each call returns a new instance, so two banners never
 * share one. Callers start the in and out animations on a banner themselves. The two pulse methods
 * start a scale animation on the given image at once.
 */
package com.netease.nim.avchatkit2.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Animations of the gift banners in a call: a banner slides in from the left and fades out
 * upwards; the gift and its combo number pulse.
 */
public class AnimUtils {

    public static Animation getInAnimation(Context context) {
        // Fractions are of the view's own size: x moves from -1, one full width to the left, to 0,
        // its laid-out place, and y stays put.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(300);
        return in;
    }

    public static AnimationSet getOutAnimation(Context context) {
        // true makes the set's interpolator drive both children, and the setDuration below is
        // passed to both, so the fade and the rise end together.
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new AlphaAnimation(1f, 0f));
        // y goes from 0 to -1, so the banner rises one height of its own while it fades.
        out.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
        out.setDuration(400);
        return out;
    }

    public static void startGiftNumAnim(ImageView view) {
        pulse(view, 1.6f);
    }

    public static void startGiftImgAnim(ImageView view) {
        pulse(view, 1.3f);
    }

    private static void pulse(ImageView view, float scale) {
        // Starts enlarged by scale and shrinks to normal size about the view's centre (0.5, 0.5 of
        // its own size). For example, 1.6 makes the number start 60% larger and 1.3 makes the gift
        // start 30% larger.
        ScaleAnimation anim = new ScaleAnimation(scale, 1f, scale, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        view.startAnimation(anim);
    }
}

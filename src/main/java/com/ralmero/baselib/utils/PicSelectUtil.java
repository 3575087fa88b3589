/*
 * Builds a window animation style for the picture selector in which the main, preview and crop
 * screens all slide in from the right when opening and slide out to the right when closing.
 */
package com.ralmero.baselib.utils;

import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.ralmero.baselib.R;

public class PicSelectUtil {

    public static PictureWindowAnimationStyle getWindowAnimationStyle() {
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.activityEnterAnimation = R.anim.slide_in_right;
        windowAnimationStyle.activityPreviewEnterAnimation = R.anim.slide_in_right;
        windowAnimationStyle.activityCropEnterAnimation = R.anim.slide_in_right;
        windowAnimationStyle.activityExitAnimation = R.anim.slide_out_right;
        windowAnimationStyle.activityPreviewExitAnimation = R.anim.slide_out_right;
        windowAnimationStyle.activityCropExitAnimation = R.anim.slide_out_right;
        return windowAnimationStyle;
    }
}

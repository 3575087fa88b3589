package com.netease.nim.avchatkit2.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read from the system display when the class loads.
 */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}

/*
 * Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu:gsyVideoPlayer, not served): the render
 * type, always a TextureView (0) here.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static final int TEXTURE = 0;

    public static int getRenderType() {
        return TEXTURE;
    }
}

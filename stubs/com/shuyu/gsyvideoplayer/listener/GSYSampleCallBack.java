/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (com.shuyu:gsyVideoPlayer, not served): the
 * player's callbacks that the app overrides, each empty here.
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** The video could not be played; objects carry the player's what/extra codes. */
    public void onPlayError(String url, Object... objects) {
    }
}

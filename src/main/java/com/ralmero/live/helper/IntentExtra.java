/*
 * Names the Intent extra keys the youth-mode screens pass: the enable and time-limit flags set by
 * YouthHelper, plus a video's cover and url.
 */
package com.ralmero.live.helper;

@SuppressWarnings("all")
public interface IntentExtra {

    /**
     * 是否开启青少年模式
     */
    String EXTRA_ENABLE_YOUTH_MODEL = "enable_youth_model";

    /**
     * 青少年模式时间限制
     */
    String EXTRA_DISABLE_TIME = "disable_time";

    /**
     * 视频播放封面
     */
    String EXTRA_COVER = "cover";

    /**
     * 视频播放url地址
     */
    String EXTRA_URL = "url";
}

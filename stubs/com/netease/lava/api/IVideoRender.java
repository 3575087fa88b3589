/*
 * Stand-in for NetEase NERTC's video render interface (the RTC SDK is not served). NERtcVideoView
 * implements it; only the buffer-type constant the app names.
 */
package com.netease.lava.api;

public interface IVideoRender {

    enum VideoBufferType {
        VIDEO_BUFFER_TYPE_RAW_DATA, VIDEO_BUFFER_TYPE_TEXTURE
    }
}

/*
 * Stand-in for NetEase NERTC's remote video stream types (the RTC SDK is not served).
 */
package com.netease.lava.nertc.sdk.video;

public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh, kNERtcRemoteVideoStreamTypeLow
}

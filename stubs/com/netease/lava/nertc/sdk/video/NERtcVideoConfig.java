/*
 * Stand-in for NetEase NERTC's local video settings (the RTC SDK is not served): the app passes
 * the defaults.
 */
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
}

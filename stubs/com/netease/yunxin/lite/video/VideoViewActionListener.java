/*
 * Stand-in for NetEase NERTC's video view action listener (the RTC SDK is not served): the app
 * only names the type.
 */
package com.netease.yunxin.lite.video;

public interface VideoViewActionListener {
}

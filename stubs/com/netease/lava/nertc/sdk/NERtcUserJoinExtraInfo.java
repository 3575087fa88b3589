/*
 * Stand-in for NetEase NERTC's extra information on a user joining (the RTC SDK is not served):
 * the stand-in engine passes an empty one.
 */
package com.netease.lava.nertc.sdk;

public class NERtcUserJoinExtraInfo {
}

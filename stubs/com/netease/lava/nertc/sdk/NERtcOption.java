/*
 * Stand-in for NetEase NERTC's engine options (the RTC SDK is not served): the log folder the app
 * sets.
 */
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public String logDir;
}

package com.netease.nim.avchatkit2.utils;

import java.util.UUID;

/**
 * Names of the RTC channels the call signalling carries.
 */
public class IMSignllingUtils {

    /** A new channel name for each call, unique across calls. */
    public static String createChannelName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

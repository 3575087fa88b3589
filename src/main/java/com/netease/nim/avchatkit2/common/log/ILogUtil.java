package com.netease.nim.avchatkit2.common.log;

/**
 * A log writer the app may hand to AVChatKit2.setiLogUtil; LogUtil writes through it when set.
 */
public interface ILogUtil {

    void d(String tag, String msg);
}

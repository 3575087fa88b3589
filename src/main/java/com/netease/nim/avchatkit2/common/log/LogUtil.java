package com.netease.nim.avchatkit2.common.log;

import android.util.Log;

import com.netease.nim.avchatkit2.biz.AVChatKit2;

/**
 * Log of the call kit: through the app's ILogUtil when one is set, else to logcat.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        ILogUtil log = AVChatKit2.getiLogUtil();
        if (log != null) {
            log.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

}

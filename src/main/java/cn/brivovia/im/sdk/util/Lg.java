package cn.brivovia.im.sdk.util;

import com.tencent.mars.xlog.Log;

/**
 * The SDK's log: goes to Mars xlog, whose file IMClient opens under its log path.
 */
public class Lg {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

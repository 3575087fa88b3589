/*
 * Stand-in for Tencent Mars xlog's Log (native; cannot load on the JVM). Messages go to the
 * implementation set with setLogImp (Xlog), or to android.util.Log until one is set.
 */
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void log(int priority, String tag, String msg);

        void appenderFlush();

        void appenderClose();
    }

    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void d(String tag, String msg) {
        log(android.util.Log.DEBUG, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(android.util.Log.ERROR, tag, msg);
    }

    public static void appenderFlush() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush();
        }
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    private static void log(int priority, String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(priority, tag, msg);
        } else {
            android.util.Log.println(priority, tag, String.valueOf(msg));
        }
    }
}

/*
 * Wraps android.util.Log with one method per log level. Each forwards the tag and message only
 * when BuildConfig.ENABLE_FEATURE is false; when the flag is true, every call does nothing.
 */
package com.ralmero.baselib.utils;

import android.util.Log;

import com.ralmero.baselib.BuildConfig;

/**
 * 打印log
 */

public class LogUtils {

    public static void logDebug(String tag,String log){
        // This empty branch is what silences all output in builds where the flag is set.
        if (BuildConfig.ENABLE_FEATURE){
        }else {
            Log.d(tag,log);
        }
    }

    public static void logVerbose(String tag,String log){
        if (BuildConfig.ENABLE_FEATURE){
        }else {
            Log.v(tag,log);
        }
    }

    public static void logInfo(String tag,String log){
        if (BuildConfig.ENABLE_FEATURE){
        }else {
            Log.i(tag,log);
        }
    }

    public static void logWarn(String tag,String log){
        if (BuildConfig.ENABLE_FEATURE){
        }else {
            Log.w(tag,log);
        }
    }

    public static void logError(String tag,String log){
        if (BuildConfig.ENABLE_FEATURE){
        }else {
            Log.e(tag,log);
        }
    }
}

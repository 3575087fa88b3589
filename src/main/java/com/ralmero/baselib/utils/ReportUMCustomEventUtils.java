/*
 * Sends Umeng custom events through MobclickAgent.onEvent, passing the application context, a
 * fixed event id for each error kind, and the caller's string as the event label.
 */
package com.ralmero.baselib.utils;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class ReportUMCustomEventUtils {

    public static void reportNetworkError(String throwable){
        MobclickAgent.onEvent(Utils.getApp(), "api-network-error", throwable);
    }

    public static void reportDnsError(String throwable){
        MobclickAgent.onEvent(Utils.getApp(), "dns-error", throwable);
    }

    public static void  reportLoadSoError(String throwable) {
        MobclickAgent.onEvent(Utils.getApp(), "LoadSoError", throwable);
    }
}

/*
 * Keeps in-memory copies of app-wide values: version string, login flag, package name, channel,
 * authentication state and youth-mode flag. Channel and authentication state fall back to what
 * MMKVUtil or YzUserManager persisted. loggedIn and youthModelEnabled live only in memory and are
 * set by YqLoginHelper.
 */
package com.ralmero.live.helper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.live.BuildConfig;

@SuppressWarnings("all")
public class YqAppCache {

    /**app版本信息*/
    public static String versionInfo = (BuildConfig.IS_RELEASE? "release" : "debug") + AppUtils.getAppVersionName() + "(build" + AppUtils.getAppVersionCode() + ")";

    /**当前app状态*/
    public static boolean loggedIn = false;

    /**当前app的包名*/
    public static String packageName;

    /**当前app渠道*/
    public static String channel = AppConstants.DEFAULT_CHANNEL ;

    /**
     * A non-default in-memory channel wins. While memory still holds the default, the stored value
     * is read on each call, itself defaulting to the same value, so a channel saved by setChannel
     * in an earlier run is still found.
     */
    public static String getChannel() {
        // 内存中没有自定义渠道时从本地存储读取
        if (channel != null && !channel.equals(AppConstants.DEFAULT_CHANNEL)) {
            return channel;
        }
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_CHANNEL, AppConstants.DEFAULT_CHANNEL);
    }

    /**当前用户认证状态*/
    public static int authenticationState = AppConstants.DEFAULT_AUTHENTICATION_STATE;

    /**当前app是否开启青少年模式的用户*/
    public static boolean youthModelEnabled = false;


    public static boolean isYouthModelEnabled() {
        return youthModelEnabled;
    }

    public static int getAuthenticationState() {
        // -1 means not loaded, so the stored state is read here; if that is also -1, it is read
        // again on the next call.
        if (authenticationState == -1){
            authenticationState = YzUserManager.getAuthenticationState();
        }
        return authenticationState;
    }

    public static String getPackageName() {
        if (packageName == null){
            packageName = Utils.getApp().getPackageName();
        }
        return packageName;
    }

    public static void setAuthenticationState(int authenticationState) {
        YqAppCache.authenticationState = authenticationState ;
    }

    public static void setYouthModelEnabled(boolean youthModelEnabled) {
        YqAppCache.youthModelEnabled = youthModelEnabled;
    }

    public static void setChannel(String channel) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_CHANNEL, channel);
        YqAppCache.channel = channel;
    }
}

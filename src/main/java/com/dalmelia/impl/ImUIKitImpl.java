/*
 * Holds the process-wide IM UI configuration in public static fields. ImUIKit reads and writes
 * them through these accessors, and other code can also reach them directly. Setters overwrite
 * without checks and getters return the field as it is, so each getter gives null until its setter
 * runs. The one exception is the user info provider, which init fills while it is still null.
 */
package com.dalmelia.impl;

import android.content.Context;

import com.dalmelia.impl.provider.DefaultUserInfoProvider;
import com.dalmelia.model.location.LocationProvider;
import com.dalmelia.model.session.SessionEventListener;
import com.dalmelia.model.user.IUserInfoProvider;

/**
 * @Description: 私信 Im 全局接口实现
 */
public final class ImUIKitImpl {
    public static SessionEventListener sessionEventListener;
    public static IUserInfoProvider userInfoProvider;
    public static LocationProvider locationProvider;
    public static Context appContext;

    // ********************************************************* 初始化

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Keeps the application context rather than the argument, so passing an Activity does not
        // pin that Activity in this static field; getAppContext stays null until init runs.
        appContext = context.getApplicationContext();

        if (userInfoProvider == null) {
            userInfoProvider = new DefaultUserInfoProvider();
        }
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setSessionEventListener(SessionEventListener sessionEventListener) {
        ImUIKitImpl.sessionEventListener = sessionEventListener;
    }

    public static SessionEventListener getSessionEventListener() {
        return sessionEventListener;
    }

    public static void setLocationProvider(LocationProvider locationProvider) {
        ImUIKitImpl.locationProvider = locationProvider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static Context getAppContext() {
        return appContext;
    }
}

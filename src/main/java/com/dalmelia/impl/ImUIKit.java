/*
 * Static entry point for the IM UI layer: each method forwards straight to the same-named static
 * method of ImUIKitImpl, where the state lives, so both classes always see the same values. Order
 * matters only for the user info provider. init installs a DefaultUserInfoProvider solely when
 * none is set, so a provider set before init survives it and one set afterwards replaces the
 * default.
 */
package com.dalmelia.impl;

import android.content.Context;

import com.dalmelia.model.location.LocationProvider;
import com.dalmelia.model.session.SessionEventListener;
import com.dalmelia.model.user.IUserInfoProvider;

/**
 * @Description: IM UI 全局入口
 */
public class ImUIKit {
    public static void init(Context context) {
        ImUIKitImpl.init(context);
    }

    // ************************* 用户接口提供者 *****************************

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        ImUIKitImpl.setUserInfoProvider(provider);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return ImUIKitImpl.getUserInfoProvider();
    }

    // **************************会话相关****************************

    public static SessionEventListener getSessionEventListener() {
        return ImUIKitImpl.getSessionEventListener();
    }

    public static void setSessionEventListener(SessionEventListener sessionEventListener) {
        ImUIKitImpl.setSessionEventListener(sessionEventListener);
    }

    // ************************* 位置信息提供者 *****************************

    public static void setLocationProvider(LocationProvider provider) {
        ImUIKitImpl.setLocationProvider(provider);
    }

    public static LocationProvider getLocationProvider() {
        return ImUIKitImpl.getLocationProvider();
    }
}

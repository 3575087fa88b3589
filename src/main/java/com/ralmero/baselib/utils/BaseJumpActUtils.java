package com.ralmero.baselib.utils;

import android.content.Context;

/**
 * Lets the parts below the app open the app's recharge screens: the app hands in how at start.
 */
public class BaseJumpActUtils {

    public interface JumpActEvent {
        void toRechargeDiamond(Context context);

        void toRechargeVip(Context context);
    }

    private static JumpActEvent provider;

    public static void setJumpActEvent(JumpActEvent event) {
        provider = event;
    }

    /**
     * Null until the app has handed in its JumpActEvent.
     */
    public static JumpActEvent getProvider() {
        return provider;
    }
}

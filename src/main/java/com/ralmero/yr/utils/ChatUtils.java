package com.ralmero.yr.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.ralmero.baselib.base.UserManager;

/**
 * Who a conversation is with, and which chat features the server's game config ("openState",
 * "gameHost", cached by the home screen) turns on.
 */
public class ChatUtils {

    /**
     * A peer that is neither this user nor the service account.
     */
    public static boolean isOtherUser(String imId) {
        return !TextUtils.isEmpty(imId) && !imId.equals(String.valueOf(UserManager.getImId()))
                && !imId.equals(String.valueOf(UserManager.getKfId()));
    }

    /**
     * A chat with a user rather than with the service account.
     */
    public static boolean isUserChat(String imId) {
        return !TextUtils.isEmpty(imId) && !imId.equals(String.valueOf(UserManager.getKfId()));
    }

    /**
     * The chat page is on: state "1", or state "2" for VIP and no-bother users (as the chat tab
     * shows it).
     */
    public static boolean isChatOpen() {
        String openState = SPUtils.getInstance().getString("openState", "");
        return "1".equals(openState)
                || ("2".equals(openState) && (UserManager.isVip() || UserManager.isNoBother()));
    }

    /**
     * The H5 game hall has a host.
     */
    public static boolean isH5GameOpen() {
        return !TextUtils.isEmpty(SPUtils.getInstance().getString("gameHost", ""));
    }
}

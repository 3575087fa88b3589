package com.netease.nim.avchatkit2.config;

import android.content.Context;

/**
 * Options the app hands to AVChatKit2.init: the activity a call notification opens, the
 * notification icon, and what to do when the account is logged out during a call.
 */
public abstract class AVChatOptions2 {

    public Class<? extends android.app.Activity> entranceActivity;

    public int notificationIconRes;

    public abstract void logout(Context context);
}

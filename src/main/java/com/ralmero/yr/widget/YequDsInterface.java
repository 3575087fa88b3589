package com.ralmero.yr.widget;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.brivovia.im.sdk.IMClient;

import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.h5im.H5MessageTask;

/**
 * What the live-room page calls through DSBridge: send an IM message it built (a Base64
 * PBMessage, sent as it is over the long link) and open the diamond or VIP recharge screens,
 * whose results come back as dsBridgeChargeBack / dsBridgeChargeVipBack.
 */
public class YequDsInterface {
    public Activity activity;

    public YequDsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public Object sendImMsg(Object msg) {
        IMClient.getInstance().sendMsg(new H5MessageTask(String.valueOf(msg)));
        return true;
    }

    @JavascriptInterface
    public Object toRechargeDiamond(Object msg) {
        RechargeDiamondAct.start(activity);
        return true;
    }

    @JavascriptInterface
    public Object toRechargeVip(Object msg) {
        VipRechargeAct.start(activity);
        return true;
    }
}

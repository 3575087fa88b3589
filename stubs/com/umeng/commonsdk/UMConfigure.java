/* Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure): a plain no-op, as */
/* analytics are not rebuilt and nothing is sent. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}

/*
 * Stand-in for Umeng's analytics agent (not rebuilt: an analytics service). Events are dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }
}

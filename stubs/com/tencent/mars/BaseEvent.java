/*
 * Stand-in for Tencent Mars's BaseEvent (native; cannot load on the JVM). Its ConnectionReceiver
 * tells Mars that the network changed; the Java long link of this stand-in notices a lost
 * connection by itself, so the receiver has nothing to pass on.
 */
package com.tencent.mars;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseEvent {

    public static class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}

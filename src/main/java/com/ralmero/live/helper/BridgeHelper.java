/*
 * Holds one process-wide Bridge callback that other code registers to open the main screen;
 * getBridge returns null until setBridge runs.
 */
package com.ralmero.live.helper;

import android.content.Context;

public class BridgeHelper {

    public static Bridge bridge;

    public static Bridge getBridge() {
        return bridge;
    }

    public static void setBridge(Bridge bridge) {
        BridgeHelper.bridge = bridge;
    }

    public interface Bridge{

        public void toMain(Context context);
    }
}

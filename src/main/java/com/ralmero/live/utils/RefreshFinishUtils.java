package com.ralmero.live.utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Ends a pull-to-refresh once its request has answered.
 */
public final class RefreshFinishUtils {

    /** Stops the refresh animation, marking the refresh as succeeded or failed. */
    public static void finish(SmartRefreshLayout refreshLayout, boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(success);
        }
    }
}

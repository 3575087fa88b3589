/*
 * The app supplies two calls: requestLocation, whose Callback declares no methods, and openMap,
 * which shows a point with its snapshot and address.
 */
package com.dalmelia.model.location;

import android.content.Context;

/**
 * 位置信息提供者：由 App 通过 ImUIKit.setLocationProvider 设置，地图消息用它打开地图
 */
public interface LocationProvider {

    interface Callback {
    }

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double latitude, double longitude, String snapshot, String address);
}

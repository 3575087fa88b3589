/* Stand-in for AMap location's client (com.amap.api.location.AMapLocationClient), a device and server */
/* service that is not rebuilt. Each startLocation delivers one fix, on the main thread, from the */
/* system properties amap.location.latitude / .longitude / .province / .city, as set in the JVM that */
/* runs the app (e.g. by a test). With no latitude or longitude set it delivers error 13 (no cell, */
/* wifi or GPS to locate with). A destroyed client delivers nothing more. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LATITUDE = "amap.location.latitude";
    public static final String LONGITUDE = "amap.location.longitude";
    public static final String PROVINCE = "amap.location.province";
    public static final String CITY = "amap.location.city";
    public static final String DISTRICT = "amap.location.district";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation location = readSetFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }

    private static AMapLocation readSetFix() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(System.getProperty(LATITUDE)));
            location.setLongitude(Double.parseDouble(System.getProperty(LONGITUDE)));
        } catch (NullPointerException | NumberFormatException e) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP;
            location.errorInfo = "no location set in " + LATITUDE + " and " + LONGITUDE;
            return location;
        }
        location.province = System.getProperty(PROVINCE, "");
        location.city = System.getProperty(CITY, "");
        location.district = System.getProperty(DISTRICT, "");
        return location;
    }
}

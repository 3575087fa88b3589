/*
 * Static constants for the API version, request signing, on-disk cache location and size, retry
 * count and HTTP header names.
 */
package com.ralmero.baselib.net;

import android.os.Environment;

import java.io.File;

/**
 * APP常量配置类
 */
public class AppConfig {

    public static final String apiVersion = "1";
    public static final String signSecret = "YOUR_SIGN_SECRET";

    public static final String cacheDirName = "yz_live_cache";
    public static final int maxRetry = 20;
    /**
     * 400 * 1024 * 1024 = 419,430,400 bytes, which still fits in an int.
     */
    public static final int maxCacheSize = 400 * 1024 * 1024;
    /**
     * Resolved once at class load from the external storage root, giving <root>/yz_live_cache/
     * with a trailing separator that okHttpCacheDir relies on when it appends okhttp/.
     */
    public static final String cacheRoot = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + cacheDirName + File.separator;
    public static final String okHttpCacheDir = cacheRoot + "okhttp" + File.separator;

    public static final class HttpKey {
        /**
         * 添加头部发送渠道信息
         */
        public static final String channelHeader = "channel";
        public static final String versionHeader = "Vserion";
        public static final String signHeader = "sign";
        /**
         * 设备类型
         */
        public static final String deviceTypeHeader = "XX-Device-Type";
    }

}

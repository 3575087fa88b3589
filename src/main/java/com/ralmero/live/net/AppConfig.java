/*
 * Holds constants for the networking layer: request parameter values, cache locations and size, a
 * timeout, and the key strings used for headers and parameters. The cache paths are built once,
 * when the class is first loaded, so they reflect the external storage directory at that moment.
 */
package com.ralmero.live.net;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /**
     * [公共请求常量]
     */
    public static final String CLIENT_PLATFORM =  "2";
    public static final String API_VERSION     =  "v20";
    public static final String APP_SOURCE      =  "1";
    public static final String APP_ID          =  "YOUR_APP_ID";
    public static final String SIGN_KEY        =  "YOUR_SIGN_KEY";



    /**
     * [cache]
     **/
    public static final  String CACHE_DIR_NAME    = "yz_live_cache";
    /**
     * Each path ends with File.separator, so a file or subfolder name can be appended directly;
     * OKHTTP_CACHE_PATH relies on this when it appends its own folder.
     */
    public static final  String CACHE_ROOT_PATH   = Environment.getExternalStorageDirectory() + File.separator + CACHE_DIR_NAME +  File.separator;
    public static final  String OKHTTP_CACHE_PATH = CACHE_ROOT_PATH + "okhttp"+ File.separator;
    /**
     * 400 * 1024 * 1024 = 419,430,400 bytes (400 MiB), which still fits in an int.
     */
    public static final  int CACHE_MAX_SIZE       = 400 * 1024 * 1024;

    /**
     * [网络]
     **/
    public static final int TIMEOUT_SECONDS = 30;

    /**
     * [HttpHeader.Key]
     */
    public static final class HttpKey {

        public static final String ACCESS_TOKEN_KEY  = "access_token";
        public static final String REFRESH_TOKEN_KEY = "refresh_token";
        public static final String SESSION_TOKEN_KEY = "session_token";

        public static final String XSRF_TOKEN_KEY    = "XSRF-TOKEN";
        public static final String XSRF_HEADER_KEY   = "X-XSRF-TOKEN";

        public static final String APPLICATION_ID_KEY = "applicationId";
        public static final String API_VERSION_KEY     = "apiVersion";
        public static final String APP_KEY_KEY         = "appKey";
        public static final String SOURCE_HEADER_KEY    = "X-Source";
        public static final String SOURCE_HEADER_KEY_ALT    = "X-Source";
        public static final String VERSION_HEADER_KEY   = "X-Version";
        public static final String SYSTEM_NAME_KEY      = "systemName";
        public static final String SYSTEM_VERSION_KEY      = "systemVersion";
        public static final String PHONE_MODELS_KEY     = "phoneModels";
        public static final String IDENTIFIER_KEY     = "identifier";
        public static final String APP_VERSION_KEY     = "appVersion";
        public static final String PACKAGE_NAME_KEY     = "packageName";
        public static final String YZ_IM_ID_KEY     = "yzImId";
        public static final String YZ_IM_TOKEN_KEY     = "yzImToken";

    }


}

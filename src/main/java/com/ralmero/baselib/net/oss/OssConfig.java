package com.ralmero.baselib.net.oss;

/**
 * Object storage settings. ENDPOINT is a setting: the start and the tests point it at the local
 * storage server with setEndpoint, which also sets the public URL prefix of the main bucket.
 */
public class OssConfig {
    public static String ENDPOINT = "http://127.0.0.1:9000";
    public static String ACCESS_KEY_ID = "yr-access-key";
    public static String ACCESS_KEY_SECRET = "yr-access-secret";
    public static String BUCKET_NAME = "yr-bucket";
    /** The bucket of chat files (OssService.TYPE_IM): the chat addresses them on BUCKET_ENDPOINT_URL, as HomeActivity does its TYPE_MESSAGE uploads, so it is the main bucket. */
    public static String BUCKET = BUCKET_NAME;
    public static String BUCKET_NAME_ALT = "yr-report";
    public static String BUCKET_ENDPOINT_URL = ENDPOINT + "/" + BUCKET_NAME + "/";

    public static void setEndpoint(String endpoint) {
        ENDPOINT = endpoint;
        BUCKET_ENDPOINT_URL = endpoint + "/" + BUCKET_NAME + "/";
    }
}

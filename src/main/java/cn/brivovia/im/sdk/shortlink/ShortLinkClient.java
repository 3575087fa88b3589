/*
 * Holds one process-wide OkHttpClient; setClient must run before getInstance callers, who
 * otherwise receive null.
 */
package cn.brivovia.im.sdk.shortlink;

import okhttp3.OkHttpClient;

public class ShortLinkClient {
    private static OkHttpClient sClient;

    public static OkHttpClient getInstance() {
        return sClient;
    }

    public static void setClient(OkHttpClient client) {
        sClient = client;
    }
}

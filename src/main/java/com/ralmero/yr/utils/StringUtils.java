package com.ralmero.yr.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * String helpers of the app's web screens.
 */
public class StringUtils {

    /**
     * The scheme, host and port of a URL ("http://a.b:8080/x?y" gives "http://a.b:8080"); a text
     * that is not such a URL comes back unchanged.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    }
}

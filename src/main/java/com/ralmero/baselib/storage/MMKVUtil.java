package com.ralmero.baselib.storage;

import com.tencent.mmkv.MMKV;

/**
 * Access to the app's default MMKV store. getMMKV and getMmkv are the same store under the two
 * names its callers use; the instance methods read and write it too.
 */
public class MMKVUtil {

    private static final MMKVUtil INSTANCE = new MMKVUtil();

    public static MMKVUtil getInstance() {
        return INSTANCE;
    }

    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    public static MMKV getMmkv() {
        return getMMKV();
    }

    public boolean encode(String key, String value) {
        return getMMKV().encode(key, value);
    }

    public String decodeString(String key) {
        return getMMKV().decodeString(key);
    }

    public String decodeString(String key, String defaultValue) {
        return getMMKV().decodeString(key, defaultValue);
    }
}

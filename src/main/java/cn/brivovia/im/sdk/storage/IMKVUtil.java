/*
 * Every accessor goes straight to the default MMKV instance through kv(), so this object holds no
 * state and caches nothing. SimpleIMKVUtil calls kv() as well, so a write made through either
 * class is read back by the other at once.
 */
package cn.brivovia.im.sdk.storage;

import com.tencent.mmkv.MMKV;

/**
 * The SDK's store on MMKV: the IM user id, the backend-issued token used to log in
 * (LOGIN_TOCKEN_TYPE_UNI_USER), the IM temp token from the last LoginRsp (LOGIN_TOCKEN_TYPE_IM) and
 * the TCP address the gate gave. SimpleIMKVUtil reads and writes the same keys.
 */
public class IMKVUtil implements MultiProcessStorage {
    /**
     * SimpleIMKVUtil reads these key strings from the same package, so renaming one leaves values
     * already stored under the old name unread by both classes.
     */
    static final String KEY_USER_ID = "imsdk_user_id";
    static final String KEY_TOKEN = "imsdk_token";
    static final String KEY_IM_TEMP_TOKEN = "imsdk_im_temp_token";
    /**
     * saveImTempTokenTime writes this key and no getter here names it;
     * getLong(KEY_IM_TEMP_TOKEN_TIME) reads it back.
     */
    static final String KEY_IM_TEMP_TOKEN_TIME = "imsdk_im_temp_token_time";
    static final String KEY_TCP_IP = "imsdk_tcp_ip";
    static final String KEY_TCP_PORT = "imsdk_tcp_port";

    private static final IMKVUtil INSTANCE = new IMKVUtil();

    public static IMKVUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private so that SimpleIMKVUtil works on the same MMKV instance.
     */
    static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    /**
     * Returns 0 when no id is stored, for example after removeUserId.
     */
    public long getUserId() {
        return kv().decodeLong(KEY_USER_ID, 0L);
    }

    public void setUserId(long userId) {
        kv().encode(KEY_USER_ID, userId);
    }

    /**
     * Returns an empty string, not null, when nothing is stored.
     */
    public String getToken() {
        return kv().decodeString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        kv().encode(KEY_TOKEN, token);
    }

    public String getIMTempToken() {
        return kv().decodeString(KEY_IM_TEMP_TOKEN, "");
    }

    public void saveImTempToken(String token) {
        kv().encode(KEY_IM_TEMP_TOKEN, token);
    }

    public void saveImTempTokenTime(long time) {
        kv().encode(KEY_IM_TEMP_TOKEN_TIME, time);
    }

    /**
     * Reads any long key and returns 0 when the key is absent.
     */
    public long getLong(String key) {
        return kv().decodeLong(key, 0L);
    }

    @Override
    public void saveTcpIp(String ip) {
        kv().encode(KEY_TCP_IP, ip);
    }

    @Override
    public void saveTcpPort(String port) {
        // The port is kept as a string, as the gate's address is stored.
        kv().encode(KEY_TCP_PORT, port);
    }

    @Override
    public String getTcpIp() {
        return kv().decodeString(KEY_TCP_IP, "");
    }

    @Override
    public String getTcpPort() {
        return kv().decodeString(KEY_TCP_PORT, "");
    }

    @Override
    public void removeUserId() {
        kv().remove(KEY_USER_ID);
    }

    /**
     * Only the token is removed; the time saved by saveImTempTokenTime stays.
     */
    @Override
    public void removeIMToken() {
        kv().remove(KEY_IM_TEMP_TOKEN);
    }
}

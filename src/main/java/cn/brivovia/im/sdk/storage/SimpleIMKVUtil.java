/*
 * The temp token and the user id go through IMKVUtil.kv() and IMKVUtil's key constants, so both
 * classes share one value for each. The backend token and the internal uid are kept under two keys
 * of this class's own.
 */
package cn.brivovia.im.sdk.storage;

/**
 * The main process's view of the SDK store (same MMKV keys as IMKVUtil), plus the uid of the last
 * successful login.
 */
public class SimpleIMKVUtil implements SimpleStorage {
    /**
     * This key differs from IMKVUtil.KEY_TOKEN, so IMKVUtil.getToken does not return a token saved
     * here.
     */
    private static final String KEY_JAVA_TOKEN = "imsdk_java_token";
    private static final String KEY_UID_INTERNAL = "imsdk_uid_internal";

    private static final SimpleIMKVUtil INSTANCE = new SimpleIMKVUtil();

    public static SimpleIMKVUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an empty string when no token is stored.
     */
    @Override
    public CharSequence getIMToken() {
        return IMKVUtil.kv().decodeString(IMKVUtil.KEY_IM_TEMP_TOKEN, "");
    }

    @Override
    public void saveJavaToken(String token) {
        IMKVUtil.kv().encode(KEY_JAVA_TOKEN, token);
    }

    @Override
    public void removeUid() {
        IMKVUtil.kv().remove(IMKVUtil.KEY_USER_ID);
    }

    @Override
    public void removeUidInternal() {
        IMKVUtil.kv().remove(KEY_UID_INTERNAL);
    }

    @Override
    public void removeIMToken() {
        IMKVUtil.kv().remove(IMKVUtil.KEY_IM_TEMP_TOKEN);
    }

    @Override
    public void saveUidInternal(long uid) {
        IMKVUtil.kv().encode(KEY_UID_INTERNAL, uid);
    }
}

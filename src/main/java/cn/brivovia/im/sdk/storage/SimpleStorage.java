package cn.brivovia.im.sdk.storage;

/**
 * What the login flow of the main process stores: the backend's token, the IM (reconnect) token and
 * the uid of the last successful login.
 */
public interface SimpleStorage {
    CharSequence getIMToken();

    void saveJavaToken(String token);

    void removeUid();

    void removeUidInternal();

    void removeIMToken();

    void saveUidInternal(long uid);
}

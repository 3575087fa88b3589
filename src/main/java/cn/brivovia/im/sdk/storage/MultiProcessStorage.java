package cn.brivovia.im.sdk.storage;

/**
 * What the long link's side of the SDK stores: the TCP address from the gate, the user id and the
 * IM (reconnect) token.
 */
public interface MultiProcessStorage {
    void saveTcpIp(String ip);

    void saveTcpPort(String port);

    String getTcpIp();

    String getTcpPort();

    void removeUserId();

    void removeIMToken();
}

package cn.brivovia.im.sdk.login;

/**
 * Device and app description sent in the gate LoginReq (Gate.ClientInfo).
 */
public class ClientInfoProviderBean {
    public int modelType;
    public String packageName;
    public int systemVersion;
    public String phoneModel;
    public int appVersion;
    public String systemName;
    public String identifier;
    public String channel;
}

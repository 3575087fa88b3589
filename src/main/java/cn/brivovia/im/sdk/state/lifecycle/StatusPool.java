package cn.brivovia.im.sdk.state.lifecycle;

/**
 * The one instance of each login-flow step. The flow runs TOKEN, GATE, SERVER, CERTIFY, LOGIN and
 * ends in CLOSE.
 */
public class StatusPool {
    public static final StatusLifecycle STATUS_TOKEN = new TokenStatus();
    public static final StatusLifecycle STATUS_GATE = new GateStatus();
    public static final StatusLifecycle STATUS_SERVER = new ServerStatus();
    public static final StatusLifecycle STATUS_CERTIFY = new CertifyStatus();
    public static final StatusLifecycle STATUS_LOGIN = new LoginStatus();
    public static final StatusLifecycle STATUS_CLOSE = new CloseStatus();
}

package cn.brivovia.im.sdk.login;

/**
 * Result of an IM login flow: loginSuccess with the IM user id the server bound, or loginFail with
 * the reason.
 */
public interface LoginCallback {
    void loginSuccess(long imId);

    void loginFail(String message);
}

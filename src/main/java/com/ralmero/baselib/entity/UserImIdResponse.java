/*
 * Carries a numeric imId and its token string, both stored and returned unchanged by plain getters
 * and setters.
 */
package com.ralmero.baselib.entity;

/**根据用户id获取用户的信息响应
 */
public class UserImIdResponse {

    private long imId;
    private String imIdToken;

    public long getImId() {
        return imId;
    }

    public String getImIdToken() {
        return imIdToken;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setImIdToken(String imIdToken) {
        this.imIdToken = imIdToken;
    }
}

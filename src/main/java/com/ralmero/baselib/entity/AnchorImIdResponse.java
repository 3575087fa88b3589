/*
 * Wraps a single string imId, with an explicit no-argument constructor and accessors.
 */
package com.ralmero.baselib.entity;

public class AnchorImIdResponse {
    private String imId;

    public AnchorImIdResponse() {
    }
    public String getImId() {
        return this.imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }
}

/*
 * Request body with an id, a user id and a type, filled by setters; only the id can be read back.
 */
package com.ralmero.yr.bean;

public class GoDateRequestBean {
    private long id;
    private long uid;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }
}

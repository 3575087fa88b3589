/*
 * Holds a chat type id and a flag, both given to the constructor, plus a uid that is set
 * separately.
 */
package com.ralmero.yr.bean;

public class SaveHSLXBean {
    private long uid;
    private long chatTypeId;
    /** 0 代表绑定该类型，1 解绑该类型*/
    private int type;

    /**
     * Leaves uid at 0; a caller must call setUid if a uid is needed.
     */
    public SaveHSLXBean(long chatTypeId, int type) {
        this.chatTypeId = chatTypeId;
        this.type = type;
    }

    public long getChatTypeId() {
        return chatTypeId;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setChatTypeId(long chatTypeId) {
        this.chatTypeId = chatTypeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

/*
 * Bundles a numeric type, a user id and a chat record into one mutable holder. The constructor
 * sets all three fields, and each field also has a getter and a setter.
 */
package com.dalmelia.ui.event;

import com.com.yz.beijing.greendao.entity.ImChatBean;

public class BusyHintEvent {
    private ImChatBean chatBean;
    /**
     * This field is public, so it can be read or written directly as well as through getType and
     * setType.
     */
    public int type;
    private String userId;

    public BusyHintEvent(int type, String userId, ImChatBean chatBean) {
        this.type = type;
        this.userId = userId;
        this.chatBean = chatBean;
    }

    public ImChatBean getChatBean() {
        return this.chatBean;
    }

    public int getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setChatBean(ImChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

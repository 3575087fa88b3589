/*
 * Wraps a single chat record. The constructor sets it and the setter can replace it later, so the
 * holder stays mutable after creation.
 */
package com.dalmelia.ui.event;

import com.com.yz.beijing.greendao.entity.ImChatBean;

public class SaveImChatToLocalEvent {
    private ImChatBean chatBean;

    public SaveImChatToLocalEvent(ImChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public ImChatBean getChatBean() {
        return this.chatBean;
    }

    public void setChatBean(ImChatBean chatBean) {
        this.chatBean = chatBean;
    }
}

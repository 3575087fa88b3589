/*
 * Wraps one chat record that is set once in the constructor and has no setter. The @Keep
 * annotation tells code shrinking to retain this class.
 */
package com.dalmelia.ui.event;

import androidx.annotation.Keep;

import com.com.yz.beijing.greendao.entity.ImChatBean;

@Keep
public class SendEvent {
    private ImChatBean mImChatBean;

    public SendEvent(ImChatBean imChatBean) {
        this.mImChatBean = imChatBean;
    }

    public ImChatBean getImChatBean() {
        return this.mImChatBean;
    }
}

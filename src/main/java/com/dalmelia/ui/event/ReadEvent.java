/*
 * Immutable event carrying a conversation's type and peer IM id.
 */
package com.dalmelia.ui.event;

/**
 * 会话已读：type 与会话对方的 IM id
 */
public class ReadEvent {
    private final int type;
    private final long imId;

    public ReadEvent(int type, long imId) {
        this.type = type;
        this.imId = imId;
    }
}

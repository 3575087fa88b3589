package com.ralmero.baselib.event;

/**
 * Posted when the shopping message msgSn in the chat with targetId has been paid.
 */
public class ShoppingPayEvent {
    private final long targetId;
    private final long msgSn;

    public ShoppingPayEvent(long targetId, long msgSn) {
        this.targetId = targetId;
        this.msgSn = msgSn;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getMsgSn() {
        return msgSn;
    }
}

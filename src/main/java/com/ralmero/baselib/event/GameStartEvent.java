package com.ralmero.baselib.event;

/**
 * Posted when a game starts between two users: who invited, who was invited, the game type, and
 * whether the game runs inside an audio/video call.
 */
public class GameStartEvent {
    private final long senderImId;
    private final long receiverImId;
    private final int gameType;
    private final boolean inAVChat;

    public GameStartEvent(long senderImId, long receiverImId, int gameType, boolean inAVChat) {
        this.senderImId = senderImId;
        this.receiverImId = receiverImId;
        this.gameType = gameType;
        this.inAVChat = inAVChat;
    }

    public long getSenderImId() {
        return senderImId;
    }

    public long getReceiverImId() {
        return receiverImId;
    }

    public int getGameType() {
        return gameType;
    }

    public boolean isInAVChat() {
        return inAVChat;
    }
}

/*
 * A playable clip, with its length and a test for whether it belongs to a given chat message.
 */
package com.dalmelia.ui.primsg.audio;

import com.com.yz.beijing.greendao.entity.ImChatBean;

/**
 * 可播放的语音
 */
public interface Playable {

    long getDuration();

    boolean isSameMessage(ImChatBean message);
}

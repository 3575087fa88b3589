/*
 * Receives picks from the emoji panel, including the delete key.
 */
package com.dalmelia.ui.emoji;

/**
 * 表情选择回调；"/DEL" 表示删除
 */
public interface IEmoticonSelectedListener {

    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}

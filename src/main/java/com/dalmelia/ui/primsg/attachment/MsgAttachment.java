package com.dalmelia.ui.primsg.attachment;

/**
 * 消息附件：以 JSON 存为消息内容
 */
public interface MsgAttachment {

    /**
     * @param send true for the copy that is sent, false for the stored one
     */
    String toJson(boolean send);
}

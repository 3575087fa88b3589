package com.dalmelia.ui.primsg.attachment;

/**
 * 文件类附件（语音、视频）：由消息内容的 JSON 解析而来
 */
public abstract class FileAttachment implements MsgAttachment {

    public FileAttachment() {
    }

    /**
     * parseJson runs inside this constructor, before the subclass field initializers; the fields
     * it sets must have none.
     */
    public FileAttachment(String json) {
        parseJson(json);
    }

    public abstract void parseJson(String json);
}

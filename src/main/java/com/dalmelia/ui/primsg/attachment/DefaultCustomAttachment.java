/*
 * Keeps the data object of an unrecognized custom type as JSON text, so it can be written back
 * unchanged.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息的默认类型
 */
public class DefaultCustomAttachment extends CustomAttachment {

    public String rawJson;

    public DefaultCustomAttachment() {
        // Type 0 until the parser sets the type it read.
        super(0);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object;

        try {
            // Parsed anew on each call, so callers get a fresh object. A parse failure gives null,
            // and the wrapper then carries only the type.
            object = JSON.parseObject(rawJson);
        } catch (Exception e) {
            object = null;
        }

        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        this.rawJson = jsonObject.toJSONString();
    }

    public String getRawJson() {
        return rawJson;
    }
}

/*
 * Type 14 attachment carrying a single tip string under the key tip, read and written through the
 * CustomAttachment data object.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 通用消息格式
 */
public class CustomTip2Attachment extends CustomAttachment{

    public String tip;
    public final String tipKey = "tip";

    public CustomTip2Attachment() {
        super(14);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put(tipKey,tip);
        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        // A missing tip reads as null.
        tip = jsonObject.getString(tipKey);
    }

    public String getTip(){
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public CustomTip2Attachment(String json) {
        super(14, json);
    }

    public CustomTip2Attachment(JSONObject jsonObject) {
        this();
        // jsonObject is read directly as the data object, so it must not be null, unlike the
        // String path through applyJson.
        fromJsonObject(jsonObject);
    }
}

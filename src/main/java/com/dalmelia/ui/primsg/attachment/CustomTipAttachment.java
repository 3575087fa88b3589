/*
 * Type 6 attachment carrying one tip string under the key tip; CustomAttachParser builds it for
 * type 6.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 通用消息格式
 */
public class CustomTipAttachment extends CustomAttachment{

    public String tip;
    public final String tipKey = "tip";

    public CustomTipAttachment() {
        super(6);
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

    public CustomTipAttachment(String json) {
        super(6, json);
    }

    public CustomTipAttachment(JSONObject jsonObject) {
        this();
        // jsonObject is read directly as the data object, so it must not be null, unlike the
        // String path through applyJson.
        fromJsonObject(jsonObject);
    }
}

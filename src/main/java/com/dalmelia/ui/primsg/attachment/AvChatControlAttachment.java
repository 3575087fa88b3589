/*
 * Control-command attachment of type 101 whose data object carries only the instruction number,
 * under the key type.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 通用控制命令
 * {
 * "type":int                     : 控制指令 (必须)
 * "data":{}                      : object 控制详细内容
 * }
 */
public class AvChatControlAttachment extends CustomAttachment {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    public int controlType;  //指令类型


    public AvChatControlAttachment() {
        super(101);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        // Only controlType is written; no data key is added.
        object.put(KEY_TYPE, controlType);
        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        // A missing type key reads as 0.
        controlType = jsonObject.getIntValue(KEY_TYPE);
    }

    //指令类型
    public int getControlType() {
        return controlType;
    }

    /**
     * Sets the instruction number, not the attachment's own type tag, which stays 101.
     */
    public void setType(int type) {
        this.controlType = type;
    }

    public AvChatControlAttachment(String json) {
        super(101, json);
    }

    public AvChatControlAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }

    public static class AvChatControlData {}
}

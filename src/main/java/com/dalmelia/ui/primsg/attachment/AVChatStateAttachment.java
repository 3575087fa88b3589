/*
 * Carries a call state, a call type and a duration as a custom attachment, written to and read
 * from a data object under the keys below.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

public class AVChatStateAttachment extends CustomAttachment {

    /**
     * 控制指令里面的key
     */
    public static final String KEY_STATE       = "state";          //状态
    public static final String KEY_CALL_TYPE   = "call_type";
    public static final String KEY_DURATION    = "duration";

    public int state;
    public int callType;
    public long duration;
    public AVChatStateAttachment() {
        // Tags this attachment as type 8, the type that both the no-argument and JSONObject
        // constructors use.
        super(8);
    }


    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put(KEY_STATE, state);
        object.put(KEY_CALL_TYPE, callType);
        object.put(KEY_DURATION, duration);
        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        // getIntValue reads missing keys as 0; duration is read as an int and widened to long.
        this.state = jsonObject.getIntValue(KEY_STATE);
        this.callType = jsonObject.getIntValue(KEY_CALL_TYPE);
        this.duration = jsonObject.getIntValue(KEY_DURATION);
    }

    public int getCallType() {
        return callType;
    }

    public long getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AVChatStateAttachment(String json) {
        // Tags the attachment as type 6 and fills the fields from the data that CustomAttachment
        // extracts from json.
        super(6, json);
    }

    public AVChatStateAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }
}

/*
 * Type 4 attachment describing a meeting by address, content, time and meet content, all kept as
 * strings under the keys below. CustomAttachParser builds it for type 4.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

public class DateAttachment extends CustomAttachment{

    /**
     * Three keys are capitalized and meetContent is camel case; each must match the sender's
     * spelling exactly.
     */
    public static final String KEY_ADDRESS    = "Address";
    public static final String KEY_CONTENT   = "Content";
    public static final String KEY_TIME      = "Time";
    public static final String KEY_MEET_CONTENT = "meetContent";

    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int OPTION_5 = 5;
    public static final int OPTION_6 = 6;
    public static final int OPTION_7 = 7;


    public String address;
    public String content;
    /**
     * Stored as the text received; no date parsing happens here.
     */
    public String time;

    public String meetContent;

    public DateAttachment() {
        super(4);
    }


    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put(KEY_ADDRESS,address);
        object.put(KEY_CONTENT,content);
        object.put(KEY_TIME,time);
        object.put(KEY_MEET_CONTENT,meetContent);
        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        this.address = jsonObject.getString(KEY_ADDRESS);
        this.content = jsonObject.getString(KEY_CONTENT);
        this.time = jsonObject.getString(KEY_TIME);
        // Any missing key reads as null.
        this.meetContent = jsonObject.getString(KEY_MEET_CONTENT);
    }

    public String getAddress() {

        return address;
    }

    public String getContent() {
        return content;
    }

    public String getMeetContent() {
        return meetContent;
    }

    public String getTime() {
        return time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMeetContent(String meetContent) {
        this.meetContent = meetContent;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DateAttachment(String json) {
        // Fills the fields from the data that CustomAttachment extracts from json; null data
        // leaves all fields null.
        super(4, json);
    }

    public DateAttachment(JSONObject jsonObject) {
        this();
        // Reads jsonObject directly, so it must not be null.
        fromJsonObject(jsonObject);
    }
}

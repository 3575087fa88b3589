/*
 * Carries a video call invitation under type code 10: a deadline held as a long and a price, both
 * mapped to the keys deadline and price when writing and when reading.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 视频通话邀请
 */
public class VideoInviteAttachment extends CustomAttachment{

    public static final String deadlineKey = "deadline";
    public static final String priceKey = "price";
    public long deadline;
    public int price;

    public VideoInviteAttachment() {
        super(10);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put(deadlineKey, deadline);
        json.put(priceKey, price);
        return json;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        // getLong and getInteger return boxed values that are unboxed here, so both keys must be
        // present or a NullPointerException is thrown.
        this.deadline = jsonObject.getLong(deadlineKey);
        this.price = jsonObject.getInteger(priceKey);
    }

    public long getDeadline() {
        return deadline;
    }

    public int getPrice() {
        return price;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public VideoInviteAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }
}

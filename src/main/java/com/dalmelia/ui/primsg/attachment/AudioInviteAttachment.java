/*
 * Invite attachment of type 11 holding a deadline and a price; CustomAttachParser builds it for
 * type 11.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

public class AudioInviteAttachment extends CustomAttachment {


    public static final String KEY_DEADLINE    = "deadline";
    public static final String KEY_PRICE       = "price";

    public long                  deadline;
    public int                 price;

    public AudioInviteAttachment() {
        super(11);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put(KEY_DEADLINE, deadline);
        object.put(KEY_PRICE,price);
        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        // getLong and getInteger return boxed values, so a missing key makes the assignment to the
        // primitive field throw instead of reading 0.
        this.deadline = jsonObject.getLong(KEY_DEADLINE);
        this.price = jsonObject.getInteger(KEY_PRICE);
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public AudioInviteAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }
}

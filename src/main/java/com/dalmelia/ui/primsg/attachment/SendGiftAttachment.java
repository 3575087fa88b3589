/*
 * Describes a sent gift under type code 5: the prop id, quantity, icon, animation, price and name.
 * toJsonObject writes these under capitalised keys such as PropId, and fromJsonObject reads the
 * same keys. The String and JSONObject constructors build an instance from a raw data string
 * through the base, or from a parsed object.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 发送礼物
 */
public class SendGiftAttachment extends CustomAttachment {

    /**
     * Keys are case-sensitive and, unlike the other attachments, start with a capital letter, so
     * propId is stored under PropId and not propId.
     */
    public static final String propIdKey = "PropId";
    public static final String propAmountKey = "PropAmount";
    public static final String propIconKey = "PropIcon";
    public static final String propAnimKey = "PropAnim";
    public static final String propPriceKey = "PropPrice";
    public static final String propNameKey = "PropName";
    public String propId;
    public int amount;
    public String icon;
    public String anim;
    public int price;
    public String name;

    public SendGiftAttachment() {
        super(5);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put(propIdKey, propId);
        json.put(propAmountKey, amount);
        json.put(propIconKey, icon);
        json.put(propAnimKey, anim);
        json.put(propPriceKey, price);
        json.put(propNameKey, name);
        return json;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        this.propId = jsonObject.getString(propIdKey);
        // getIntValue gives 0 for a missing number. For example, a payload holding only PropId a
        // and PropAmount 3 loads with amount 3, price 0, and a null icon, anim and name.
        this.amount = jsonObject.getIntValue(propAmountKey);
        this.icon = jsonObject.getString(propIconKey);
        this.anim = jsonObject.getString(propAnimKey);
        this.price = jsonObject.getIntValue(propPriceKey);
        this.name = jsonObject.getString(propNameKey);
    }

    public int getAmount() {
        return amount;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnim() {
        return anim;
    }

    public String getPropId() {
        return propId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public SendGiftAttachment(String data) {
        super(5, data);
    }

    public SendGiftAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }
}

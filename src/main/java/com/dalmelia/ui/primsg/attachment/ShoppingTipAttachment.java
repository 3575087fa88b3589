/*
 * Carries a shopping tip text and a numeric sn under type code 16, written and read under the keys
 * tip and sn. A missing sn reads as 0 and a missing tip as null.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

public class ShoppingTipAttachment extends CustomAttachment {

    /**
     * These keys are instance constants rather than static ones, so they can only be reached
     * through an instance.
     */
    public final String tipKey = "tip";
    public final String snKey = "sn";

    public long sn;
    public String tip;

    public ShoppingTipAttachment() {
        super(16);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject shoppingTipMsg = new JSONObject();
        shoppingTipMsg.put(tipKey,tip);
        shoppingTipMsg.put(snKey,sn);
        return shoppingTipMsg;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        tip = jsonObject.getString(tipKey);
        sn = jsonObject.getLongValue(snKey);
    }

    public long getSn() {
        return sn;
    }

    public String getTip() {
        return tip;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public ShoppingTipAttachment(String data) {
        super(16,data);
    }

    public ShoppingTipAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }
}

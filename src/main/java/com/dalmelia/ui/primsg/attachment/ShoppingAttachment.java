/*
 * Describes a shopping order card under type code 15, with a title, price level, picture URL,
 * state and order id written one to one under the static keys. fromJsonObject reads numbers with
 * getIntValue and getLongValue, so a payload missing state or orderId still loads, with 0 in those
 * fields.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

public class ShoppingAttachment extends CustomAttachment{
  public static final String titleKey = "title";
  /**
   * Uses the same prace spelling as PrivatePicVideoAttachment; the field is called priceLevel, but
   * the key is not.
   */
  public static final String priceLevelKey = "prace";
  public static final String picUrlKey = "picUrl";
  public static final String stateKey = "state";
  public static final String orderIdKey = "orderId";

  public String title;
  public int priceLevel;
  public String picUrl;
  public int state;
  public long orderId;

  public ShoppingAttachment() {
    super(15);
  }

  @Override
  public JSONObject toJsonObject() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put(titleKey,title);
    jsonObject.put(priceLevelKey,priceLevel);
    jsonObject.put(picUrlKey,picUrl);
    jsonObject.put(stateKey,state);
    jsonObject.put(orderIdKey,orderId);
    return jsonObject;
  }

  @Override
  public void fromJsonObject(JSONObject jsonObject) {
    title = jsonObject.getString(titleKey);
    priceLevel = jsonObject.getIntValue(priceLevelKey);
    picUrl = jsonObject.getString(picUrlKey);
    state = jsonObject.getIntValue(stateKey);
    orderId= jsonObject.getLongValue(orderIdKey);
  }

  public long getOrderId() {
    return orderId;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public int getPriceLevel() {
    return priceLevel;
  }

  public int getState() {
    return state;
  }

  public String getTitle() {
    return title;
  }

  public void setOrderId(long orderId) {
    this.orderId = orderId;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setPriceLevel(int priceLevel) {
    this.priceLevel = priceLevel;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ShoppingAttachment(String data) {
    super(15,data);
  }

  /**
   * this() sets type code 15 before the fields are filled from the object.
   */
  public ShoppingAttachment(JSONObject jsonObject) {
    this();
    fromJsonObject(jsonObject);
  }
}

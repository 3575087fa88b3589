/*
 * Describes one order: its id and goodsId as longs, orderNum and logisticsNum as Strings, the
 * goods name, picture and content text, an int price, and the recipient's userName, mobile and
 * address. No field is checked, so an order can exist with any of its values still null or zero.
 */
package com.ralmero.yr.bean;

public class MyOrderBean {

    private String address;
    private String content;
    private long goodsId;
    private String goodsName;
    private long id;
    private String logisticsNum;
    private String mobile;
    /**
     * orderNum and logisticsNum are Strings, so leading zeros or letters in them are kept, unlike
     * the numeric id and goodsId.
     */
    private String orderNum;
    private String pic;
    /**
     * price is an int, so fractional amounts cannot be represented directly.
     */
    private int price;
    private String userName;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getId() {
        return id;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLogisticsNum(String logisticsNum) {
        this.logisticsNum = logisticsNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

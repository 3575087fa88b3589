/*
 * Holds one product's id, name, text content, picture and price behind plain accessors, and is
 * Serializable, so the whole object can go through Java serialization.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it and stops older serialized copies from being read.
 */
public class ProductDetailBean implements Serializable {

    /**
     * content : 小车车
     * goodsId : 2
     * name : 小车车
     * pic : https://facebook.github.io/react/img/logo_og.png
     * price : 12999
     */

    private String content;
    private long goodsId;
    private String name;
    private String pic;
    /**
     * Price is a long, so only whole values are kept; no unit or scale is given here.
     */
    private long price;

    public String getContent() {
        return content;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public long getPrice() {
        return price;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}

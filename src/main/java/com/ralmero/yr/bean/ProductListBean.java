/*
 * Holds the same five product fields as ProductDetailBean (content, goodsId, name, pic and price)
 * with plain accessors, but does not implement Serializable.
 */
package com.ralmero.yr.bean;

public class ProductListBean {

    /**
     * content : 这是一个很好玩的商品
     * goodsId : 1
     * name : 商品名
     * pic : https://facebook.github.io/react/img/logo_og.png
     * price : 111
     */

    private String content;
    private long goodsId;
    private String name;
    private String pic;
    /**
     * A long price, so only whole values are kept; no currency or scale is stated, and the sample
     * value in the comment above is only an example.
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

/*
 * Holds an address id, a goods id and a list of uid/imid entries for one batch, with plain
 * accessors.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class ShopBatchPayRequestBean {


    /**
     * addressId : 1
     * goodsId : 1
     * userList : [{"imid":1,"uid":1}]
     */

    private long addressId;
    private long goodsId;
    /**
     * The setter stores the caller's list itself; null and an empty list both hold no entries but
     * behave differently for code that iterates the list.
     */
    private List<ShopBatchPayReqInfoBean> userList;

    public long getAddressId() {
        return addressId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public List<ShopBatchPayReqInfoBean> getUserList() {
        return userList;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setUserList(List<ShopBatchPayReqInfoBean> userList) {
        this.userList = userList;
    }
}

/*
 * Holds three long ids, an order id and the payer's uid and imid, each defaulting to 0 until set.
 */
package com.ralmero.yr.bean;

public class ShopBatchPayResponseBean {

    /**
     * orderId : 4
     * payImid : 3
     * payUid : 2
     */

    private long orderId;
    private long payImid;
    private long payUid;

    public long getOrderId() {
        return orderId;
    }

    public long getPayImid() {
        return payImid;
    }

    public long getPayUid() {
        return payUid;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayImid(long payImid) {
        this.payImid = payImid;
    }

    public void setPayUid(long payUid) {
        this.payUid = payUid;
    }
}

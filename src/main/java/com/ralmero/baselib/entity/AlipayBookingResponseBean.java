/*
 * Carries three values of a booking result: an order info string, an integer pay type and a
 * recharge id string, each exposed through a plain getter and setter pair.
 */
package com.ralmero.baselib.entity;

public class AlipayBookingResponseBean {
    private String orderInfo;
    private int payType;
    private String rechargeId;

    public String getOrderInfo() {

        return this.orderInfo;
    }

    public int getPayType() {

        return this.payType;
    }

    public String getRechargeId() {

        return this.rechargeId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }
}

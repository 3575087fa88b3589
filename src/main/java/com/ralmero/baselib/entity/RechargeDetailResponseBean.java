/*
 * Describes a recharge detail: informational text, a start and an end value, a default payment
 * choice, two event ids, and a list of award entries that each hold a content string and a present
 * string. The outer class and its inner DetailBean are both Serializable, so an instance can be
 * serialized together with its award list as long as the list object is serializable too.
 */
package com.ralmero.baselib.entity;

import java.io.Serializable;
import java.util.List;

public class RechargeDetailResponseBean implements Serializable{

    private String caseInfo;
    /**
     * dateEnd and dateStart are plain ints, and nothing here checks that dateStart does not exceed
     * dateEnd.
     */
    private int dateEnd;
    private int dateStart;
    private String defaultPayment;
    private String discountInfo;
    /**
     * wxEventId and zfbEventId are independent Strings; either one may be null while the other is
     * set.
     */
    private String wxEventId;
    private String zfbEventId;
    /**
     * award is public and also has a getter and setter, so it can be replaced directly or through
     * setAward. It stays null until one of them assigns it, and getAward returns the stored list
     * itself.
     */
    public List<DetailBean> award;

    /**
     * DetailBean is a non-static inner class, so each instance needs an enclosing
     * RechargeDetailResponseBean to be created. Serializing a DetailBean also serializes that
     * enclosing object.
     */
    public class DetailBean implements Serializable {

        private String content;
        private String present;

        public String getContent() {
            return content;
        }

        public String getPresent() {
            return present;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPresent(String present) {
            this.present = present;
        }
    }

    public List<DetailBean> getAward() {
        return award;
    }

    public String getCaseInfo() {
        return caseInfo;
    }

    public int getDateEnd() {
        return dateEnd;
    }

    public int getDateStart() {
        return dateStart;
    }

    public String getDefaultPayment() {
        return defaultPayment;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public String getWxEventId() {
        return wxEventId;
    }

    public String getZfbEventId() {
        return zfbEventId;
    }

    public void setAward(List<DetailBean> award) {
        this.award = award;
    }

    public void setCaseInfo(String caseInfo) {
        this.caseInfo = caseInfo;
    }

    public void setDateEnd(int dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(int dateStart) {
        this.dateStart = dateStart;
    }

    public void setDefaultPayment(String defaultPayment) {
        this.defaultPayment = defaultPayment;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setWxEventId(String wxEventId) {
        this.wxEventId = wxEventId;
    }

    public void setZfbEventId(String zfbEventId) {
        this.zfbEventId = zfbEventId;
    }
}

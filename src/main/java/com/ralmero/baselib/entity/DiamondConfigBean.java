/*
 * Holds diamond recharge data: a default payment string, a discount info string and a list of
 * static nested items. Each item has goods counts, a price, two event ids and a selection flag.
 * Both classes are plain mutable holders, and nothing here computes totals or keeps exactly one
 * item selected.
 */
package com.ralmero.baselib.entity;

import java.util.List;

//钻石充值接口的返回数据
public class DiamondConfigBean {
    private String defaultPayment;
    private String discountInfo;
    /**
     * Starts null until setList runs, and the setter keeps the caller's list reference rather than
     * a copy.
     */
    private List<DiamondItemBean> list;

    public String getDefaultPayment() {

        return defaultPayment;
    }

    public String getDiscountInfo() {

        return discountInfo;
    }

    public List<DiamondItemBean> getList() {

        return list;
    }

    public void setDefaultPayment(String defaultPayment) {
        this.defaultPayment = defaultPayment;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setList(List<DiamondItemBean> list) {
        this.list = list;
    }

    public static class DiamondItemBean {
        /**
         * giveGoodsCount is stored apart from goodsCount, and the class never adds them. A total
         * such as 100 plus 20 giving 120 must be summed by the caller.
         */
        private int giveGoodsCount;
        private int goodsCount;
        private int price;
        private int wxEventId;
        private int zfbEventId;
        private boolean isSelected;

        public int getGiveGoodsCount() {
            return this.giveGoodsCount;
        }

        public int getGoodsCount() {
            return this.goodsCount;
        }

        public int getPrice() {
            return this.price;
        }

        public int getWxEventId() {
            return this.wxEventId;
        }

        public int getZfbEventId() {
            return this.zfbEventId;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setGiveGoodsCount(int giveGoodsCount) {
            this.giveGoodsCount = giveGoodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setWxEventId(int wxEventId) {
            this.wxEventId = wxEventId;
        }

        public void setZfbEventId(int zfbEventId) {
            this.zfbEventId = zfbEventId;
        }
    }
}

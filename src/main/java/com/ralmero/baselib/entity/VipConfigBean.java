/*
 * Groups the data for a purchase screen: top-level settings, a list of items to buy, and a list of
 * BoughtUserBean entries. Every field, in the outer bean and in VipItemBean, has only a plain
 * getter and setter with no validation. Lists stay null until set, and the getters return the
 * stored list itself. Each item keeps its own selection state; the outer bean does not.
 */
package com.ralmero.baselib.entity;

import java.util.List;

/**充值相关信息
 */
public class VipConfigBean {

    /**
     * The payment choice is free text, and nothing here checks it against the items or the counts.
     */
    private String defaultPayment;
    private int wxPayNum;
    private int buyCount;
    private String reminder;
    private String discountInfo;
    /**
     * getList returns this same list object, so a caller that adds, removes or reorders items also
     * changes this bean's contents.
     */
    private List<VipItemBean> list;
    private List<BoughtUserBean> mobileList;


    public int getBuyCount() {
        return buyCount;
    }

    public String getDefaultPayment() {
        return defaultPayment;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public List<VipItemBean> getList() {
        return list;
    }

    public List<BoughtUserBean> getMobileList() {
        return mobileList;
    }

    public String getReminder() {
        return reminder;
    }

    public int getWxPayNum() {
        return wxPayNum;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setDefaultPayment(String defaultPayment) {
        this.defaultPayment = defaultPayment;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setList(List<VipItemBean> list) {
        this.list = list;
    }

    public void setMobileList(List<BoughtUserBean> mobileList) {
        this.mobileList = mobileList;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setWxPayNum(int wxPayNum) {
        this.wxPayNum = wxPayNum;
    }

    /**
     * This nested type is static, so items can be created without an outer VipConfigBean instance.
     */
    public static class VipItemBean {

        private String title;
        private String giveGoods;
        /**
         * price and promotionPrice are separate ints; nothing makes the promotion price lower, and
         * neither is tied to the discount or activity flags.
         */
        private int price;
        private int promotionPrice;
        private boolean discount;
        private boolean activity;
        private List<String> infos;
        /**
         * Read through isSelected() and written through setSelected(boolean); it starts as false.
         */
        private boolean isSelected;

        public String getGiveGoods() {
            return giveGoods;
        }

        public List<String> getInfos() {
            return infos;
        }

        public int getPrice() {
            return price;
        }

        public int getPromotionPrice() {
            return promotionPrice;
        }

        public String getTitle() {
            return title;
        }

        /** 微信绿钻配置id
         */
        private int wxEventId;

        /** 支付宝绿钻配置id
         */
        private int zfbEventId;

        /**
         * Returns 0 if the id was never set, since that is the int default.
         */
        public int getWxEventId() {
            return wxEventId;
        }

        public int getZfbEventId() {
            return zfbEventId;
        }

        public boolean isActivity() {
            return activity;
        }

        public boolean isDiscount() {
            return discount;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public void setGiveGoods(String giveGoods) {
            this.giveGoods = giveGoods;
        }

        public void setInfos(List<String> infos) {
            this.infos = infos;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPromotionPrice(int promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        /**
         * Sets only this item's flag; clearing the selection on other items in the list is left to
         * the caller.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWxEventId(int wxEventId) {
            this.wxEventId = wxEventId;
        }

        public void setZfbEventId(int zfbEventId) {
            this.zfbEventId = zfbEventId;
        }
    }

}

/*
 * Holds a chat-coin recharge configuration: a default payment string, a discount info string and a
 * list of nested item entries. It also carries buyCount, a mobileList of BoughtUserBean, a prompt,
 * wxPayNum and a chatCoin count. The outer class and its static nested item class are plain
 * mutable holders with no logic. Each item carries a coin count, price fields, two event ids and
 * flags. Its isSelected flag is only written through setSelected, and nothing here clears it on
 * other items, so keeping a single item selected is up to the caller.
 */
package com.ralmero.baselib.entity;

import java.util.List;

public class ChatCoinConfigBean {
    private String defaultPayment;
    private String discountInfo;
    /**
     * Starts null until setList runs, and setList stores the caller's list reference rather than a
     * copy.
     */
    private List<ChatCoinItemBean> list;

    public String getDefaultPayment() {

        return defaultPayment;
    }

    public String getDiscountInfo() {

        return discountInfo;
    }

    public List<ChatCoinItemBean> getList() {

        return list;
    }

    public void setDefaultPayment(String defaultPayment) {
        this.defaultPayment = defaultPayment;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setList(List<ChatCoinItemBean> list) {
        this.list = list;
    }

    //聊币充值的列表
    public static class ChatCoinItemBean {
        /**
         * The item class is static nested, so an item can be created without an outer
         * ChatCoinConfigBean instance. All of its flags start false and all of its ints start 0.
         */
        private boolean activity;
        private int chatCoinCount;
        private boolean discount;
        private int price;

        /**
         * promotionPrice is a separate int from price, and the class never computes one from the
         * other.
         */
        private int promotionPrice;
        private boolean isSelected;

        private int sendPhoneBill;

        private int wxEventId;
        private int zfbEventId;

        public int getChatCoinCount() {

            return this.chatCoinCount;
        }

        public int getPrice() {

            return this.price;
        }

        public int getPromotionPrice() {

            return this.promotionPrice;
        }

        public int getSendPhoneBill() {

            return this.sendPhoneBill;
        }

        public int getWxEventId() {

            return this.wxEventId;
        }

        public int getZfbEventId() {

            return this.zfbEventId;
        }

        public boolean isActivity() {

            return this.activity;
        }

        public boolean isDiscount() {

            return this.discount;
        }

        public boolean isSelected() {

            return this.isSelected;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }

        public void setChatCoinCount(int chatCoinCount) {
            this.chatCoinCount = chatCoinCount;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPromotionPrice(int promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        /**
         * Writes isSelected, whose getter is named isSelected() rather than getIsSelected().
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSendPhoneBill(int sendPhoneBill) {
            this.sendPhoneBill = sendPhoneBill;
        }

        public void setWxEventId(int wxEventId) {
            this.wxEventId = wxEventId;
        }

        public void setZfbEventId(int zfbEventId) {
            this.zfbEventId = zfbEventId;
        }
    }

    /**
     * These fields are declared after the nested class but belong to the outer ChatCoinConfigBean,
     * alongside defaultPayment and list.
     */
    private int buyCount;
    private List<BoughtUserBean> mobileList;

    private String prompt;
    private int wxPayNum;
    private int chatCoin; //聊币

    public int getBuyCount() {
        return buyCount;
    }

    public int getChatCoin() {
        return chatCoin;
    }

    public List<BoughtUserBean> getMobileList() {
        return mobileList;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getWxPayNum() {
        return wxPayNum;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setChatCoin(int chatCoin) {
        this.chatCoin = chatCoin;
    }

    public void setMobileList(List<BoughtUserBean> mobileList) {
        this.mobileList = mobileList;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setWxPayNum(int wxPayNum) {
        this.wxPayNum = wxPayNum;
    }
}

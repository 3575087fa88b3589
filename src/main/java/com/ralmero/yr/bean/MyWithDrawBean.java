/*
 * Holds withdrawal data: an amount held as a double, a diamond count held as an int, a
 * description, a bindBankCardState code and a list of bound CardBean records. The nested static
 * CardBean describes each record by id, bankCard, realName and state.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class MyWithDrawBean {
    /**
     * amount is a double, so it keeps fractional values, while diamond is an int; any conversion
     * between the two is left to callers.
     */
    private double amount;
    private List<CardBean> bankCardBindRecordList;
    private int bindBankCardState;
    private String description;
    private int diamond;

    public double getAmount() {
        return amount;
    }

    public List<CardBean> getBankCardBindRecordList() {
        return bankCardBindRecordList;
    }

    public int getBindBankCardState() {
        return bindBankCardState;
    }

    public String getDescription() {
        return description;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBankCardBindRecordList(List<CardBean> bankCardBindRecordList) {
        this.bankCardBindRecordList = bankCardBindRecordList;
    }

    public void setBindBankCardState(int bindBankCardState) {
        this.bindBankCardState = bindBankCardState;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    /**
     * CardBean is static, so records can be built on their own. bankCard is a String, so any
     * leading zeros or formatting are kept exactly as set.
     */
    public static class CardBean {
        private String bankCard;
        private long id;
        private String realName;
        private int state;

        public String getBankCard() {
            return bankCard;
        }

        public long getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public int getState() {
            return state;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}

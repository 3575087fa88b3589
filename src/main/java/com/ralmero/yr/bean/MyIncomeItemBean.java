/*
 * Holds one income line: an int amount, a title and an incomeTime String. It has the same three
 * fields as MyBeansDetailBean but does not implement Serializable.
 */
package com.ralmero.yr.bean;

public class MyIncomeItemBean {
    private int amount;
    private String incomeTime;
    private String title;

    public int getAmount() {
        return amount;
    }

    public String getIncomeTime() {
        return incomeTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setIncomeTime(String incomeTime) {
        this.incomeTime = incomeTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

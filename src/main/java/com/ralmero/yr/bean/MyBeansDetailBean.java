/*
 * Records one entry with an int amount, a title and an incomeTime kept as a String. It implements
 * Serializable and holds only int and String fields, so an instance can be serialized whole.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class MyBeansDetailBean implements Serializable {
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

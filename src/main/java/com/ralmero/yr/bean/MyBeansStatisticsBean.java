/*
 * Holds three independent int totals: balance, todayConsume and todayReceive. Nothing here ties
 * them together; for example, a balance of 100 is not adjusted when todayConsume is set to 20.
 */
package com.ralmero.yr.bean;

public class MyBeansStatisticsBean {

    private int balance;
    private int todayConsume;
    private int todayReceive;

    public int getBalance() {
        return balance;
    }

    public int getTodayConsume() {
        return todayConsume;
    }

    public int getTodayReceive() {
        return todayReceive;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setTodayConsume(int todayConsume) {
        this.todayConsume = todayConsume;
    }

    public void setTodayReceive(int todayReceive) {
        this.todayReceive = todayReceive;
    }
}

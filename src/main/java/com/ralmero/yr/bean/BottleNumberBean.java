/*
 * Holds two server counts for the bottle feature: how many bottles can still be picked up and how
 * many can still be thrown.
 */
package com.ralmero.yr.bean;

public class BottleNumberBean {
    /**
     * takeCount : 123
     * throwCount : 123
     */

    private int takeCount;//鸡汤可捞瓶子数量
    private int throwCount;//鸡汤可扔到瓶子数量

    public int getTakeCount() {
        return takeCount;
    }

    public int getThrowCount() {
        return throwCount;
    }

    public void setTakeCount(int takeCount) {
        this.takeCount = takeCount;
    }

    public void setThrowCount(int throwCount) {
        this.throwCount = throwCount;
    }
}

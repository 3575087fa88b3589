package com.ralmero.yr.bean;

/**
 * An order as the order detail call returns it: the list's order fields with its status.
 */
public class MyOrderDetailBean extends MyOrderBean {
    private int status;

    public int getStatus() {
        return status;
    }
}

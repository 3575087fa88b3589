/*
 * Mutable bean for a wealth change: an int wealth type and an int reason, plus the long amounts
 * Change and leave.
 */
package com.ralmero.avchatbiz.msg.entity;

/**
 * 数据抽象 - WealthBean
 */

public class WealthBean {
    private int wealthType;
    /**
     * The field is capitalised; setChange assigns it without this., which works because the
     * lowercase parameter does not shadow it.
     */
    private long Change;
    private int reason;
    private long leave;

    public long getChange() {
        return Change;
    }

    public long getLeave() {
        return leave;
    }

    public int getReason() {
        return reason;
    }

    public int getWealthType() {
        return wealthType;
    }

    public void setChange(long change) {
        Change = change;
    }

    public void setLeave(long leave) {
        this.leave = leave;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setWealthType(int wealthType) {
        this.wealthType = wealthType;
    }
}

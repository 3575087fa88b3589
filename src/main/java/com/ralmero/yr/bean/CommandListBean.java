/*
 * One row of the command list, carrying the user's own entry ID, the command ID, an amount, a
 * low/high value pair, a name and two icon URLs. CommandStoreListBean carries the same value, name
 * and icon fields keyed by a single id, but has no amount.
 */
package com.ralmero.yr.bean;

/**
 * 有票祈祷 获取的list信息
 */
public class CommandListBean {


    /**
     * amount : 0
     * commandId : 1
     * highValue : 19
     * lowValue : 1
     * myCommandId : 10
     */

    private long amount;
    /**
     * Sample values: commandId 1 and myCommandId 10, so the two IDs are separate numbers and must
     * not be swapped.
     */
    private long commandId;
    /**
     * Pairs with lowValue; the sample gives 1 to 19, and nothing here enforces lowValue not above
     * highValue.
     */
    private long highValue;
    private String iconUrl;
    /**
     * A second icon URL kept alongside iconUrl.
     */
    private String iconUrlReserve;
    private long lowValue;
    private long myCommandId;
    private String name;

    public long getAmount() {
        return amount;
    }

    public long getCommandId() {
        return commandId;
    }

    public long getHighValue() {
        return highValue;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlReserve() {
        return iconUrlReserve;
    }

    public long getLowValue() {
        return lowValue;
    }

    public long getMyCommandId() {
        return myCommandId;
    }

    public String getName() {
        return name;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCommandId(long commandId) {
        this.commandId = commandId;
    }

    public void setHighValue(long highValue) {
        this.highValue = highValue;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlReserve(String iconUrlReserve) {
        this.iconUrlReserve = iconUrlReserve;
    }

    public void setLowValue(long lowValue) {
        this.lowValue = lowValue;
    }

    public void setMyCommandId(long myCommandId) {
        this.myCommandId = myCommandId;
    }

    public void setName(String name) {
        this.name = name;
    }
}

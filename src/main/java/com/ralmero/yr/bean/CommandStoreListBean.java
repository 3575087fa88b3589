/*
 * One row of the command store list: an id, a name, two icon URLs and a low/high value pair. It
 * matches CommandListBean except that it has a single id and no amount or per-user ID.
 */
package com.ralmero.yr.bean;

/**
 * 有票祈祷 获取的list信息
 */
public class CommandStoreListBean {


    /**
     * highValue : 20
     * id : 10
     * lowValue : 1
     */

    private long highValue;
    /**
     * Same icon pair as CommandListBean, so one display routine can read either bean's URLs.
     */
    private String iconUrl;
    private String iconUrlReserve;
    /**
     * The only key in this bean; the sample shows 10.
     */
    private long id;
    private long lowValue;
    private String name;

    public long getHighValue() {
        return highValue;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlReserve() {
        return iconUrlReserve;
    }

    public long getId() {
        return id;
    }

    public long getLowValue() {
        return lowValue;
    }

    public String getName() {
        return name;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setLowValue(long lowValue) {
        this.lowValue = lowValue;
    }

    public void setName(String name) {
        this.name = name;
    }
}

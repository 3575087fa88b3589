/*
 * Serializable address entry with id, name, mobile number and address text, plus a flag marking it
 * as selected.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private long id;
    private String name;
    private String mobile;
    private String address;
    /**
     * selected is the only field with a setter, so a list can toggle it while the rest are only
     * read.
     */
    private boolean selected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

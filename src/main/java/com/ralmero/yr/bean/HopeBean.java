/*
 * Holds a list of strings; the getter returns that same list, which stays null if never filled.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class HopeBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}

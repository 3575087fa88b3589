/*
 * Tag with a name and an int id, both fixed in the constructor and read through getters.
 */
package com.ralmero.yr.bean;

public class ZhiLiaoTagBean {
    private String name;
    private int id;

    public ZhiLiaoTagBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}

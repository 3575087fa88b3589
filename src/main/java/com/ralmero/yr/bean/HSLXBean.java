/*
 * Read-only entry pairing a long id with a name.
 */
package com.ralmero.yr.bean;

public class HSLXBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

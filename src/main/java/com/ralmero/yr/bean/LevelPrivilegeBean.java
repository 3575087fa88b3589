/*
 * Read-only record of a level privilege: a type, an icon url, a level number, a name, a count and
 * content text. Every field has a getter and none has a setter, so nothing that shows it can
 * change it.
 */
package com.ralmero.yr.bean;

public class LevelPrivilegeBean {
    private int type;
    private String iconUrl;
    private int level;
    private String name;
    private int count;
    private String content;

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }
}

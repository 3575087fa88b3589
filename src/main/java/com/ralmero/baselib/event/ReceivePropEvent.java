/*
 * Mutable holder of seven public fields with a getter and a setter for each, built with the
 * default constructor and filled through the setters.
 */
package com.ralmero.baselib.event;

public class ReceivePropEvent {

    /**
     * Fields start as 0 or null until set, and nothing here checks ranges or nulls, so readers
     * must allow for unset values such as a null icon or a zero count.
     */
    public long duration;
    public String icon;
    public String name;
    public String desc;

    public int count;
    public String image;
    public int id;

    public long getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

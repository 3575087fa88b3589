/*
 * Pairs the text of a bottle with the ID of the bottle that was picked. It implements
 * Serializable, so both fields must stay serializable types.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class BottleTipBean implements Serializable {
    private String content;//扔瓶子内容描述
    private long bottleId;//捡的那个瓶子的ID

    /**
     * Sets both fields at once, so a new tip starts with its content and bottle ID already filled.
     */
    public BottleTipBean(String content, long bottleId) {
        this.content = content;
        this.bottleId = bottleId;
    }

    public long getBottleId() {
        return bottleId;
    }

    public String getContent() {
        return content;
    }

    public void setBottleId(long bottleId) {
        this.bottleId = bottleId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

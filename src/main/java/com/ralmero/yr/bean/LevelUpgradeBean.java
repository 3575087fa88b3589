/*
 * Carries one level-up record: a level, content text, an image URL, a type code and a second URL
 * named myPetUrl. The constructor builds it in one step and setters can change it later. It
 * implements Serializable and every field is an int or String, so an instance can be serialized
 * whole.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;

public class LevelUpgradeBean implements Serializable {
    private int level;
    private String content;
    private String imgUrl;
    private int type;
    private String myPetUrl;

    /**
     * Declaring this constructor removes the implicit no-argument one, so each instance must be
     * created with all five values at once.
     */
    public LevelUpgradeBean(int level, String content, String imgUrl, int type, String myPetUrl) {
        this.level = level;
        this.content = content;
        this.imgUrl = imgUrl;
        this.type = type;
        this.myPetUrl = myPetUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getMyPetUrl() {
        return myPetUrl;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMyPetUrl(String myPetUrl) {
        this.myPetUrl = myPetUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}

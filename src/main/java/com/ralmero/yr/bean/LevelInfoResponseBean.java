/*
 * Holds a user's level snapshot: current grade, experience total, the bounds kept as
 * lastExperience and nextExperience, an ifMax value held as an int, an avatar string and a list of
 * LevelPrivilegeBean entries. Each field is read and written only through its plain getter and
 * setter.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class LevelInfoResponseBean {

    private String avatar;
    private int experience;
    private int grade;
    private int ifMax;
    private int lastExperience;
    private int nextExperience;
    /**
     * The list reference is stored and returned as given, so callers share the same list. It stays
     * null until setRightsList is called.
     */
    private List<LevelPrivilegeBean> rightsList;

    public String getAvatar() {
        return avatar;
    }

    public int getExperience() {
        return experience;
    }

    public int getGrade() {
        return grade;
    }

    public int getIfMax() {
        return ifMax;
    }

    public int getLastExperience() {
        return lastExperience;
    }

    public int getNextExperience() {
        return nextExperience;
    }

    public List<LevelPrivilegeBean> getRightsList() {
        return rightsList;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIfMax(int ifMax) {
        this.ifMax = ifMax;
    }

    public void setLastExperience(int lastExperience) {
        this.lastExperience = lastExperience;
    }

    public void setNextExperience(int nextExperience) {
        this.nextExperience = nextExperience;
    }

    public void setRightsList(List<LevelPrivilegeBean> rightsList) {
        this.rightsList = rightsList;
    }
}

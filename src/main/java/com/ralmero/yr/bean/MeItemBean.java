/*
 * Pairs an icon id and a name with a Class reference and a message count; the constructor fixes
 * the first three.
 */
package com.ralmero.yr.bean;

public class MeItemBean {
    /**
     * The constructor does not set msgNum, so it reads 0 until setMsgNum is called.
     */
    private int msgNum;
    private int iconId;
    private String name;
    /**
     * cls is a raw Class, so any class object can be stored without a generic type check.
     */
    private Class cls;

    public MeItemBean(int iconId, String name, Class cls) {
        this.iconId = iconId;
        this.name = name;
        this.cls = cls;
    }

    public Class getCls() {
        return cls;
    }

    public int getIconId() {
        return iconId;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public String getName() {
        return name;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds two int results of a prop consumption, propGive and propType, read and written through
 * plain accessors with no checks; both read 0 until set.
 */
package com.ralmero.baselib.entity;

public class PropConsumeResBean {

    private int propGive;
    private int propType;

    public int getPropGive() {
        return propGive;
    }

    public int getPropType() {
        return propType;
    }

    public void setPropGive(int propGive) {
        this.propGive = propGive;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }
}

/*
 * Mutable bean recording a call-scene state change between a caller and a callee, as an old and a
 * new int state code. Its toString prints all four fields in declaration order, which makes it
 * suited to logging one transition.
 */
package com.ralmero.avchatbiz.msg.entity;

/**
 * 数据抽象 - CallSceneStateBean
 */

public class CallSceneStateBean {
    private long caller;
    private long callee;
    private int oldState;
    private int newState;

    public long getCallee() {
        return callee;
    }

    public long getCaller() {
        return caller;
    }

    public int getNewState() {
        return newState;
    }

    public int getOldState() {
        return oldState;
    }

    public void setCallee(long callee) {
        this.callee = callee;
    }

    public void setCaller(long caller) {
        this.caller = caller;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }

    public void setOldState(int oldState) {
        this.oldState = oldState;
    }

    @Override
    public String toString() {
        // Fields are joined as they stand, so a new instance prints CallSceneStateBean{caller=0,
        // callee=0, oldState=0, newState=0}.
        return "CallSceneStateBean{" +
                "caller=" + caller +
                ", callee=" + callee +
                ", oldState=" + oldState +
                ", newState=" + newState +
                '}';
    }
}

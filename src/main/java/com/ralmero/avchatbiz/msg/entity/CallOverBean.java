/*
 * Mutable bean describing a finished call: the caller and callee ids, two separate begin times, an
 * int end reason, the caller's total fee, the callee's total earnings and a fee count. Every field
 * is a primitive, so a new instance reports 0 for each until its setter is called. Nothing here
 * checks the values or derives one from another, such as a duration from the two begin times.
 */
package com.ralmero.avchatbiz.msg.entity;

/**
 * 数据抽象 - CallOverBean
 */

public class CallOverBean {
    private long caller;
    private long callee;
    private long sceneBeginTime;
    private long onLineBeginTime;
    /**
     * The field, its getter and its setter share this spelling, so a rename must change all three
     * together.
     */
    private int callOverResion;
    private long callerTotalFee;
    private long calleeTotalEarn;
    private long feeTimes;

    public int getCallOverResion() {
        return callOverResion;
    }

    public long getCallee() {
        return callee;
    }

    public long getCalleeTotalEarn() {
        return calleeTotalEarn;
    }

    public long getCaller() {
        return caller;
    }

    public long getCallerTotalFee() {
        return callerTotalFee;
    }

    public long getFeeTimes() {
        return feeTimes;
    }

    public long getOnLineBeginTime() {
        return onLineBeginTime;
    }

    public long getSceneBeginTime() {
        return sceneBeginTime;
    }

    public void setCallOverResion(int callOverResion) {
        this.callOverResion = callOverResion;
    }

    public void setCallee(long callee) {
        this.callee = callee;
    }

    public void setCalleeTotalEarn(long calleeTotalEarn) {
        this.calleeTotalEarn = calleeTotalEarn;
    }

    public void setCaller(long caller) {
        this.caller = caller;
    }

    public void setCallerTotalFee(long callerTotalFee) {
        this.callerTotalFee = callerTotalFee;
    }

    public void setFeeTimes(long feeTimes) {
        this.feeTimes = feeTimes;
    }

    public void setOnLineBeginTime(long onLineBeginTime) {
        this.onLineBeginTime = onLineBeginTime;
    }

    public void setSceneBeginTime(long sceneBeginTime) {
        this.sceneBeginTime = sceneBeginTime;
    }
}

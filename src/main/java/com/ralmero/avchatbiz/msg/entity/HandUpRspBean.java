package com.ralmero.avchatbiz.msg.entity;

/**
 * Reply to the caller's own hang-up (HangUpRsp): result 0 is success.
 */
public class HandUpRspBean {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}

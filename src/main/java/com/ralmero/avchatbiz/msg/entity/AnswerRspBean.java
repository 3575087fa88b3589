/*
 * Plain mutable bean for an answer response that carries a call type, an int result code and the
 * two account ids. It declares no constructor, so a new instance reports 0 for every field until
 * its setters run. The getters and setters only store and return values; none of them validates or
 * relates the fields.
 */
package com.ralmero.avchatbiz.msg.entity;

/**
 * 数据抽象 - AnswerRspBean
 */

public class AnswerRspBean {
    private int callType;
    private long toAccountImId;
    private long fromAccountImid;
    private int result;

    public int getCallType() {
        return callType;
    }

    public long getFromAccountImid() {
        return fromAccountImid;
    }

    public int getResult() {
        return result;
    }

    public long getToAccountImId() {
        return toAccountImId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setFromAccountImid(long fromAccountImid) {
        this.fromAccountImid = fromAccountImid;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setToAccountImId(long toAccountImId) {
        this.toAccountImId = toAccountImId;
    }
}

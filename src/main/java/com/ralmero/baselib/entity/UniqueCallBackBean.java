/*
 * Holds the fields of one callback: instructionId, toId, toUsername, type and propId. Every id
 * here is a String, including propId, which is numeric in MyPackBean and PropConsumeRequestBean,
 * so values crossing between these classes need conversion and can fail on non-numeric text.
 */
package com.ralmero.baselib.entity;

public class UniqueCallBackBean {

    private String instructionId;
    private String toId;
    private String toUsername;
    /**
     * type is the only numeric field, and it reads 0 until set.
     */
    private int type;
    private String propId;

    public String getInstructionId() {
        return instructionId;
    }

    public String getPropId() {
        return propId;
    }

    public String getToId() {
        return toId;
    }

    public String getToUsername() {
        return toUsername;
    }

    public int getType() {
        return type;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Mutable holder of five int values (id, position, hasPraised, praiseNum and type), all supplied
 * together to the constructor and each replaceable through its own setter.
 */
package com.ralmero.yr.event;

public class PraiseEvent {
    /**
     * hasPraised is an int rather than a boolean, so any value passes through unchecked.
     */
    private int id, position, hasPraised, praiseNum, type;

    /**
     * All five parameters are int, so the compiler cannot catch swapped arguments; keep the id,
     * position, hasPraised, praiseNum, type order.
     */
    public PraiseEvent(int id, int position, int hasPraised, int praiseNum,int type) {
        this.id = id;
        this.position = position;
        this.hasPraised = hasPraised;
        this.praiseNum = praiseNum;
        this.type = type;
    }

    public int getHasPraised() {
        return hasPraised;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getType() {
        return type;
    }

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}

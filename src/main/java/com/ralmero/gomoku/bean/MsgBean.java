/*
 * Holds one chat line's sender name and message text; the adapter reads both to render
 * "name:message".
 */
package com.ralmero.gomoku.bean;

public class MsgBean {
    public String name;
    public String message;

    public MsgBean(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }
}

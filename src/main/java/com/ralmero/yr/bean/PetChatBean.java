package com.ralmero.yr.bean;

public class PetChatBean {
    /** What the pet says. */
    private String content;

    public String getContent() {
        return content;
    }
}

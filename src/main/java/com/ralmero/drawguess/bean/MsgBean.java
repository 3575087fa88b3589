package com.ralmero.drawguess.bean;

/**
 * One chat line of draw and guess for DrawGuessMsgAdapter: the sender's nickname and the text.
 */
public class MsgBean {
    private final String nickname;
    private final String content;

    public MsgBean(String nickname, String content) {
        this.nickname = nickname;
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}

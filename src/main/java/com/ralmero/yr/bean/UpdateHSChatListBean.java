package com.ralmero.yr.bean;

import java.util.List;

/**
 * One chat entry of an update request: a keyword, a send time and its list of messages.
 */
public class UpdateHSChatListBean {
    private String keyWord;
    /**
     * sendTime is a boxed Integer, so it stays null, not 0, if never set.
     */
    private Integer sendTime;
    /**
     * The message list is stored as given, not copied, so later changes to it show here.
     */
    private List<UpdateHSMsgListBean> msgList;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setSendTime(Integer sendTime) {
        this.sendTime = sendTime;
    }

    public List<UpdateHSMsgListBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<UpdateHSMsgListBean> msgList) {
        this.msgList = msgList;
    }
}

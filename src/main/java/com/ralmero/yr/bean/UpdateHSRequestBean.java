package com.ralmero.yr.bean;

import java.util.List;

/**
 * Request body for an update: user id, chat type id, a type and the list of chat entries, each an
 * UpdateHSChatListBean holding its messages.
 */
public class UpdateHSRequestBean {
    private long uid;
    private long chatTypeId;
    private int type;
    private List<UpdateHSChatListBean> chatVOList;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setChatTypeId(long chatTypeId) {
        this.chatTypeId = chatTypeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The list is stored as given, not copied, so changes made to it before sending show in the
     * request.
     */
    public void setChatVOList(List<UpdateHSChatListBean> chatVOList) {
        this.chatVOList = chatVOList;
    }
}

/*
 * Tree node for an expandable list built on the adapter library's BaseExpandNode API. Each
 * HSLXDetailBean is a parent node whose children are its HSLXDetailSubBean messages and which also
 * supplies a footer node. getChildNode copies msgList into a cached list on the first call, and
 * that same list is returned afterwards. The nested HSLXDetailSubBean is a leaf carrying one
 * message's text, media links, local paths and size fields.
 */
package com.ralmero.yr.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Describe: 厚颜恋详情
 */
public class HSLXDetailBean extends BaseExpandNode implements NodeFooterImp {

    /**
     * Cache for getChildNode; it is null until the first call and then kept for the bean's
     * lifetime.
     */
    private List<BaseNode> childNode;

    /**
     * setType accepts any int; these two values are not checked against the type field.
     */
    public static final int TYPE_LEVEL_TITLE = 0;
    public static final int TYPE_LEVEL_CONTENT = 1;

// 	chatId (integer): 消息id ,
    private Long chatId;
    private long chatTypeId;
    /**
     * chatId and sendTime are boxed, so they can be null, and unboxing either into a primitive
     * would throw NullPointerException; chatTypeId instead defaults to 0.
     */
    private Integer sendTime;
    private String keyWord;
    private List<HSLXDetailSubBean> msgList;
    private int type;
    public Long getChatId() {
        return chatId;
    }

    public long getChatTypeId() {
        return chatTypeId;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Built only once: with msgList holding 3 messages the first call returns a 3-element
        // list, and after setMsgList with 5 messages it still returns those 3. A null msgList
        // gives an empty list rather than null, although the method is marked @Nullable.
        if (childNode == null) {
            childNode = new ArrayList<>();
            // The cached list is a new ArrayList, so adding to or removing from the children
            // doesn't change msgList, but the message objects themselves are shared.
            childNode.addAll(msgList == null ? new ArrayList<>() : msgList);
        }
        return childNode;
    }

    @Nullable
    @Override
    public BaseNode getFooterNode() {
        // A new RootFooterNode is built on every call; no footer instance is kept on the bean.
        return new RootFooterNode("");
    }

    public String getKeyWord() {
        return keyWord;
    }

    public List<HSLXDetailSubBean> getMsgList() {
        return msgList;
    }

    public Integer getSendTime() {
        return sendTime;
    }

    public int getType() {
        return type;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public void setChatTypeId(long chatTypeId) {
        this.chatTypeId = chatTypeId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setMsgList(List<HSLXDetailSubBean> msgList) {
        this.msgList = msgList;
    }

    public void setSendTime(Integer sendTime) {
        this.sendTime = sendTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class HSLXDetailSubBean extends BaseNode implements Serializable{

        private String name;
        private String msg;
        /**
         * dur, sort, h, w, size and id are boxed, so each can be null when not set, unlike msgType
         * and intervalTime, which default to 0.
         */
        private Integer dur;
        private Integer sort;
        private Integer h;
        private Integer w;
        private String url;
        private Integer size;
        private Long id;
        private int msgType;
        private String smallUrl;
        private String ext;

        /**
         * getCoverUrl and setCoverUrl read and write the smallUrl field; there is no separate
         * coverUrl field.
         */
        public String getCoverUrl() {
            return smallUrl;
        }

        @Nullable
        @Override
        public List<BaseNode> getChildNode() {
            // Returning null makes each message a leaf with no children of its own.
            return null;
        }

        /**
         * localVideo, localCover and localAudio are set only through their setters; no method
         * derives them from url or smallUrl.
         */
        private String localVideo;
        private String localCover;
        private String localAudio;

        public Integer getDur() {
            return dur;
        }

        public String getExt() {
            return ext;
        }

        public Integer getH() {
            return h;
        }

        public Long getId() {
            return id;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        private int intervalTime;
        public String getLocalAudio() {
            return localAudio;
        }

        public String getLocalCover() {
            return localCover;
        }

        public String getLocalVideo() {
            return localVideo;
        }

        public String getMsg() {
            return msg;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getName() {
            return name;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getSort() {
            return sort;
        }

        public String getUrl() {
            return url;
        }

        public Integer getW() {
            return w;
        }

        public void setCoverUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }

        public void setDur(Integer dur) {
            this.dur = dur;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setH(Integer h) {
            this.h = h;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }

        public void setLocalAudio(String localAudio) {
            this.localAudio = localAudio;
        }

        public void setLocalCover(String localCover) {
            this.localCover = localCover;
        }

        public void setLocalVideo(String localVideo) {
            this.localVideo = localVideo;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setW(Integer w) {
            this.w = w;
        }
    }
}

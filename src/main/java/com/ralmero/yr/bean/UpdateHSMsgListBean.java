package com.ralmero.yr.bean;

/**
 * One message in a chat entry of an update request, filled field by field: its sort place, type,
 * interval, text, media url, cover and media details such as duration, width, height, size,
 * extension and name. There are no getters.
 */
public class UpdateHSMsgListBean {
    /**
     * sort and the media numbers dur, w, h and size are boxed Integers, so any not set stay null,
     * while msgType and intervalTime default to 0.
     */
    private Integer sort;
    private int msgType;
    private int intervalTime;
    private String msg;
    /**
     * smallUrl has no setter of its own; setCoverUrl is the only way to fill it.
     */
    private String smallUrl;
    private String url;
    private Integer dur;
    private Integer w;
    private Integer h;
    private Integer size;
    private String ext;
    private String name;

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDur(Integer dur) {
        this.dur = dur;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Sent as smallUrl, the name the detail call gives the cover (HSLXDetailSubBean.getCoverUrl). */
    public void setCoverUrl(String coverUrl) {
        this.smallUrl = coverUrl;
    }
}

/*
 * Holds one type entry: a meetType label, its long meetTypeId, a url and an isMore flag. The flag
 * defaults to false, is read with isMore and is written with setMore.
 */
package com.ralmero.yr.bean;

public class PeiWanTypeBean {
    private String meetType;
    private long meetTypeId;
    private String url;
    private boolean isMore;

    public String getMeetType() {
        return meetType;
    }

    public long getMeetTypeId() {
        return meetTypeId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }

    public void setMeetTypeId(long meetTypeId) {
        this.meetTypeId = meetTypeId;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

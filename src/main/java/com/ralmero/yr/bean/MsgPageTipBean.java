/*
 * Groups a list of MsgPageTipContentBean items with an ifOpen value held as a String rather than a
 * boolean, so callers must compare its text themselves.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class MsgPageTipBean {

    private List<MsgPageTipContentBean> contents;

    private String ifOpen;

    public List<MsgPageTipContentBean> getContents() {
        return contents;
    }

    public String getIfOpen() {
        return ifOpen;
    }

    public void setContents(List<MsgPageTipContentBean> contents) {
        this.contents = contents;
    }

    public void setIfOpen(String ifOpen) {
        this.ifOpen = ifOpen;
    }
}

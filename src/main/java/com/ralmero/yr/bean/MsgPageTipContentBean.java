/*
 * Read-only tip entry with a title, an answer and a remark, each a string that may be null.
 */
package com.ralmero.yr.bean;

public class MsgPageTipContentBean {
    private String title;
    private String answer;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getRemark() {
        return remark;
    }
}

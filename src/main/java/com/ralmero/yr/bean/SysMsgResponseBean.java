/*
 * One system message's title, content and creation time, all strings, which SysMsgListAdapter
 * joins onto three lines.
 */
package com.ralmero.yr.bean;

public class SysMsgResponseBean {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}

/*
 * One income rule's title and content, joined onto two lines by IncomeRulesAdapter.
 */
package com.ralmero.yr.bean;

public class IncomeRulesBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

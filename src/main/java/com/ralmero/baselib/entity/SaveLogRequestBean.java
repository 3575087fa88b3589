/*
 * Bundles an imId string, a date string and a list of url strings for one log-saving request; the
 * class has no checks and no no-argument constructor.
 */
package com.ralmero.baselib.entity;

import java.util.List;

public class SaveLogRequestBean {

    private String imId;
    private String date;
    private List<String> url;

    /**
     * Stores the given list reference itself rather than a copy, so later changes to the caller's
     * list show up in this object, and a null list stays null.
     */
    public SaveLogRequestBean(String imId, String date, List<String> url) {
        this.imId = imId;
        this.date = date;
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public String getImId() {
        return imId;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}

/*
 * Carries the download URL and version name of the app to fetch, both as plain strings with no
 * checks.
 */
package com.ralmero.yr.bean;

/**
 * 下载闪看
 */
public class DownloadZLBean {

    /**
     * downLoadUrl : sasdd
     * versionName : sasda
     */

    private String downLoadUrl;
    /**
     * Display text only, so no version comparison can be done from this bean.
     */
    private String versionName;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

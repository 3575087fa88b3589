/*
 * Describes an available app update: display version, numeric version code, force flag, download
 * URL and list of changed features. Nothing here compares versions; it only carries the values.
 */
package com.ralmero.yr.bean;

import java.util.List;

/**
 * 更新返回bean
 *
 */
public class CheckUpdateResponseBean {

    /**
     * version : 1.0.0
     * versionCode : 1
     * forceUpdate : 0
     * url : http://weq.asdas.asdas
     * updateList : ["1","2","3"]
     */

    private String version;//新版本号
    /**
     * An int, so builds can be ordered numerically, for example 12 above 9, while version stays
     * display text.
     */
    private int versionCode;//新版本号对应版本码
    /**
     * Kept as an int flag rather than a boolean; per the field comment, 1 means forced and 0 means
     * optional.
     */
    private int forceUpdate;//1-强制更新，需要强登,0-不是强制更新
    private String url;//下载更新地址
    /**
     * Each entry is one line of feature text, shown in the sample as strings like "1", "2", "3".
     */
    private List<String> updateList;//升级的功能

    public int getForceUpdate() {
        return forceUpdate;
    }

    public List<String> getUpdateList() {
        return updateList;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateList(List<String> updateList) {
        this.updateList = updateList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

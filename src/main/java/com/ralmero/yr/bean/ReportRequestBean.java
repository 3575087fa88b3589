/*
 * Holds one report: the reported user's long id, text content, a mobile string, a classification
 * string and a list of uploaded picture entries.
 */
package com.ralmero.yr.bean;

import com.ralmero.baselib.net.oss.entity.UploadPicBean;

import java.util.List;

public class ReportRequestBean {

    private long beReportUid;
    private String content;
    /**
     * The mobile number is kept as text, so leading zeros or a plus sign survive; no format is
     * checked.
     */
    private String mobile;
    /**
     * Despite the name, this holds a list of UploadPicBean objects, not one URL string; the setter
     * stores the given list itself, so later changes to that list show here.
     */
    private List<UploadPicBean> picUrl;
    private String reportClassify;

    public long getBeReportUid() {
        return beReportUid;
    }

    public String getContent() {
        return content;
    }

    public String getMobile() {
        return mobile;
    }

    public List<UploadPicBean> getPicUrl() {
        return picUrl;
    }

    public String getReportClassify() {
        return reportClassify;
    }

    public void setBeReportUid(long beReportUid) {
        this.beReportUid = beReportUid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPicUrl(List<UploadPicBean> picUrl) {
        this.picUrl = picUrl;
    }

    public void setReportClassify(String reportClassify) {
        this.reportClassify = reportClassify;
    }
}

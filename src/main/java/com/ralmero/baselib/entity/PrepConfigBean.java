/*
 * Holds four String settings named api, imapi, summaryapi and yzapi. Each is stored and returned
 * unchanged with no validation, defaults or joining, so a setting that was never set reads null
 * and callers must check for that before using it.
 */
package com.ralmero.baselib.entity;

public class PrepConfigBean {

    private String api;
    private String imapi;
    private String summaryapi;
    private String yzapi;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getImapi() {
        return imapi;
    }

    public void setImapi(String imapi) {
        this.imapi = imapi;
    }

    public String getSummaryapi() {
        return summaryapi;
    }

    public void setSummaryapi(String summaryapi) {
        this.summaryapi = summaryapi;
    }

    public String getYzapi() {
        return yzapi;
    }

    public void setYzapi(String yzapi) {
        this.yzapi = yzapi;
    }
}

/*
 * Bundles device and app details into one request object: appid, clipboard text, model,
 * resolution, system version, a device code and a source string. The constructor takes all seven
 * values in that order, and setters allow later changes. Every field is a String, and no value is
 * validated or formatted.
 */
package com.ralmero.yr.bean;

public class OpenInstallRequest {

    private String appid;
    private String clipboard;
    private String model;
    private String resolution;
    private String systemVersion;
    private String deviceCode;
    private String source;

    /**
     * Because this constructor exists, there is no implicit no-argument constructor. The parameter
     * order is appid, clipboard, model, resolution, systemVersion, deviceCode, source, and
     * swapping two String arguments still compiles without error.
     */
    public OpenInstallRequest(String appid, String clipboard, String model, String resolution, String systemVersion, String deviceCode, String source) {
        this.appid = appid;
        this.clipboard = clipboard;
        this.model = model;
        this.resolution = resolution;
        this.systemVersion = systemVersion;
        this.deviceCode = deviceCode;
        this.source = source;
    }

    public String getAppid() {
        return appid;
    }

    public String getClipboard() {
        return clipboard;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getModel() {
        return model;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSource() {
        return source;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setClipboard(String clipboard) {
        this.clipboard = clipboard;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}

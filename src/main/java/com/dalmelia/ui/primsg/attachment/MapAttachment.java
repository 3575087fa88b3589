/*
 * Carries a shared map location: a title, an address text, a preview image reference and a path,
 * plus latitude and longitude. toJsonObject writes all six fields under the static key names, and
 * fromJsonObject reads them back under the same keys, so the two stay matched only while they
 * share these constants. An instance can be built empty with type code 7, from a raw data string
 * handed to the CustomAttachment base, or from a JSONObject that has already been parsed.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 地图位置
 */
public class MapAttachment extends CustomAttachment{

    public static final String titleKey = "title";
    public static final String contentKey = "content";
    public static final String mapShotKey = "mapShot";
    public static final String pathKey = "path";
    public static final String latitudeKey = "latitude";
    public static final String longitudeKey = "longitude";
    /**
     * 标题
     */
    public String title;
    /**
     * 位置地址
     */
    public String content;
    /**
     * 地图预览图
     */
    public String mapShot;
    /**
     * 地图预览图
     */
    public String path;
    /**
     * 纬度
     */
    public Double latitude;
    /**
     * 经度
     */
    public Double longitude;

    public MapAttachment() {
        super(7);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put(titleKey, title);
        json.put(contentKey, content);
        json.put(mapShotKey, mapShot);
        json.put(pathKey, path);
        json.put(latitudeKey, latitude);
        json.put(longitudeKey, longitude);
        return json;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        this.title = jsonObject.getString(titleKey);
        this.content = jsonObject.getString(contentKey);
        this.mapShot = jsonObject.getString(mapShotKey);
        this.path = jsonObject.getString(pathKey);
        this.latitude = jsonObject.getDouble(latitudeKey);
        this.longitude = jsonObject.getDouble(longitudeKey);
    }

    public String getContent() {
        return content;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMapShot() {
        return mapShot;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMapShot(String mapShot) {
        this.mapShot = mapShot;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MapAttachment(String data) {
        super(7,data);
    }

    public MapAttachment(JSONObject jsonObject) {
        // Calls this() first so type code 7 is set before fromJsonObject fills in the fields.
        this();
        fromJsonObject(jsonObject);
    }
}

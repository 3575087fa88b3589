/*
 * Describes a private picture or video message under type code 12: a media type, a price level, a
 * picture URL, a second picture URL named picFuzzyUrl, a video URL and an id. toJsonObject and
 * fromJsonObject map these fields to the static keys one to one. The JSONObject constructor
 * rebuilds an instance from a received payload.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 私图视频消息
 */
public class PrivatePicVideoAttachment extends CustomAttachment{
  public static final String mediaTypeKey = "mediaType";
  /**
   * The price level is stored under the key spelled prace, the same key ShoppingAttachment uses.
   * Changing the spelling would stop fromJsonObject from reading payloads written with it.
   */
  public static final String praceKey = "prace";
  public static final String picUrlKey = "picUrl";
  public static final String picFuzzyUrlKey = "picFuzzyUrl";
  public static final String videoUrlKey = "videoUrl";
  public static final String privateIdKey = "privateId";

    public int mediaType;
    public int priceLevel;
    public String picUrl;
    public String picFuzzyUrl;
    public String videoUrl;
    public long privateId;

    public PrivatePicVideoAttachment() {
        super(12);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put(mediaTypeKey, mediaType);
        json.put(praceKey, priceLevel);
        json.put(picUrlKey, picUrl);
        json.put(picFuzzyUrlKey, picFuzzyUrl);
        json.put(videoUrlKey, videoUrl);
        json.put(privateIdKey, privateId);
        return json;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        // getInteger and getLong return boxed values that are unboxed into primitives here. So
        // mediaType, prace and privateId must all be present; if one is missing, a
        // NullPointerException is thrown.
        this.mediaType = jsonObject.getInteger(mediaTypeKey);
        this.priceLevel = jsonObject.getInteger(praceKey);
        this.picUrl = jsonObject.getString(picUrlKey);
        this.picFuzzyUrl = jsonObject.getString(picFuzzyUrlKey);
        this.videoUrl = jsonObject.getString(videoUrlKey);
        this.privateId = jsonObject.getLong(privateIdKey);
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPicFuzzyUrl() {
        return picFuzzyUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public long getPrivateId() {
        return privateId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPicFuzzyUrl(String picFuzzyUrl) {
        this.picFuzzyUrl = picFuzzyUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPriceLevel(int priceLevel) {
        this.priceLevel = priceLevel;
    }

    public void setPrivateId(long privateId) {
        this.privateId = privateId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public PrivatePicVideoAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }
}

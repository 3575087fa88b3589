/*
 * Video message attachment that round-trips through JSON. parseJson, run by the JSON constructor,
 * reads the five fields under the KEY_ names, and toJson writes them back under the same names.
 * The setters fill the uploaded addresses and duration for a later toJson.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 短视频：本地视频与封面路径，上传后的视频与封面地址，时长
 */
public class VideoAttachment extends FileAttachment {

    /**
     * These names are the stored format. Rows written under another name parse as null, or as 0
     * for dur.
     */
    public static final String KEY_PATH = "path";
    public static final String KEY_COVER_PATH = "coverPath";
    public static final String KEY_URL = "url";
    public static final String KEY_COVER_URL = "coverUrl";
    public static final String KEY_DURATION = "dur";

    /**
     * Leave these fields without initializers. The super constructor fills them through parseJson,
     * and an initializer would overwrite the parsed values afterward.
     */
    public String path;
    public String coverPath;
    public String videoUrl;
    public String coverUrl;
    public long duration;

    public VideoAttachment() {
    }

    public VideoAttachment(String json) {
        super(json);
    }

    @Override
    public void parseJson(String json) {
        JSONObject jsonObj = JSON.parseObject(json);
        path = jsonObj.getString(KEY_PATH);
        coverPath = jsonObj.getString(KEY_COVER_PATH);
        videoUrl = jsonObj.getString(KEY_URL);
        coverUrl = jsonObj.getString(KEY_COVER_URL);
        // getLongValue gives 0 for a missing dur, and getString gives null for missing strings.
        duration = jsonObj.getLongValue(KEY_DURATION);
    }

    @Override
    public String toJson(boolean send) {
        // The send flag does not change the output. The sent and stored copies are the same, local
        // paths included.
        JSONObject object = new JSONObject();
        object.put(KEY_PATH, path);
        object.put(KEY_COVER_PATH, coverPath);
        object.put(KEY_URL, videoUrl);
        object.put(KEY_COVER_URL, coverUrl);
        object.put(KEY_DURATION, duration);
        return object.toJSONString();
    }

    /**
     * getPath, getVideoPath and getLocalPath all return the same path field.
     */
    public String getPath() {
        return path;
    }

    public String getVideoPath() {
        return path;
    }

    public String getLocalPath() {
        return path;
    }

    public String getLocalThumbPath() {
        return coverPath;
    }

    public String getUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

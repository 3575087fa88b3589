/*
 * Holds a voice message's play length, local path and remote URL, serialized as a flat JSON object
 * under the keys dur, path and url.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 音频
 */
public class AudioAttachment extends FileAttachment {

    /**
     * length
     */
    public static final String KEY_DURATION = "dur";
    public static final String KEY_PATH = "path";
    public static final String KEY_URL = "url";

    public long duration;     // 播放时长

    public String path;

    public String url;

    public AudioAttachment() {
    }

    @Override
    public void parseJson(String json) {
        // A missing dur reads as 0, and a missing path or url as null.
        JSONObject jsonObj = JSON.parseObject(json);
        duration = jsonObj.getLongValue(KEY_DURATION);
        path = jsonObj.getString(KEY_PATH);
        url = jsonObj.getString(KEY_URL);
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object=new JSONObject();
        object.put(KEY_DURATION,duration);
        object.put(KEY_PATH,path);
        object.put(KEY_URL,url);

        return object.toJSONString();
    }

    public AudioAttachment(String json) {
        super(json);
    }

}

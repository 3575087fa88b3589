/*
 * Stand-in for NetEase NERTC's engine parameters (the RTC SDK is not served): a map of the keys
 * the app sets.
 */
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {
    public static final Key KEY_SERVER_RECORD_AUDIO = new Key("server_record_audio");
    public static final Key KEY_SERVER_RECORD_VIDEO = new Key("server_record_video");
    public static final Key KEY_SERVER_RECORD_MODE = new Key("server_record_mode");
    public static final Key KEY_SERVER_RECORD_SPEAKER = new Key("server_record_speaker");

    private final Map<String, Object> values = new HashMap<>();

    public void set(Key key, Object value) {
        values.put(key.name, value);
    }

    public Object get(Key key) {
        return values.get(key.name);
    }

    public static class Key {
        final String name;

        Key(String name) {
            this.name = name;
        }
    }
}

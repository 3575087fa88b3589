package com.ralmero.avchatbiz.msg.constant;

/**
 * Kind of a call: 1 audio, 2 video (the numbers the call screens pass in intents and the rating
 * screen reads).
 */
public enum ChannelType {
    AUDIO(1),
    VIDEO(2);

    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this value; any other value is taken as VIDEO. */
    public static ChannelType retrieveType(int value) {
        return value == AUDIO.value ? AUDIO : VIDEO;
    }
}

/*
 * Gives a new-message alert made of a 300 ms vibration and a short sound from assets. loadSounds
 * builds a shared one-stream SoundPool and stores the loaded sound's id under key 0 in soundIds.
 * playNotify loads lazily and then plays key 0. Both fields are static, so every caller shares the
 * same pool.
 */
package com.ralmero.baselib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import java.io.IOException;
import java.util.HashMap;

/**
 * 新消息提醒
 */

public class NotifyManager {

    public static SoundPool soundPool;
    public static HashMap<Integer, Integer> soundIds = new HashMap<>();

    /**
     * 加载音频
     */
    public static void loadSounds(Context context) {

        /**
         * load sounds
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }

        try {
            // The asset must be openable as a file descriptor, which means it is stored
            // uncompressed. If opening fails, the error is logged and soundIds stays empty.
            soundIds.put(0, soundPool.load(context.getAssets().openFd("notify.wav"), 1));
        } catch (IOException e) {
            LogUtils.logError("zyf0527", e.getMessage());
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public static void playNotify(Context context) {
        // Loads lazily, and loads again whenever no sound id has been stored yet.
        if (soundIds == null || soundIds.size() == 0) {
            loadSounds(context);
        }
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300L);
        soundPool.play(soundIds.get(0), 1f, 1f, 0, 0, 1.0f);
    }
}

/*
 * Plays one looping ring through a single shared MediaPlayer; play replaces it and stop releases
 * it. Both methods are synchronized on the singleton, so a play and a stop never interleave.
 */
package com.netease.nim.avchatkit2.controller;

import android.content.Context;
import android.media.MediaPlayer;

import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.biz.AVChatKit2;

/**
 * Plays the ring of an incoming call, looping until stop(). A sound that cannot be played is
 * skipped: the call goes on silently.
 */
public class AVChatSoundPlayer2 {

    public enum RingerTypeEnum {
        RING
    }

    private static final AVChatSoundPlayer2 INSTANCE = new AVChatSoundPlayer2();
    private MediaPlayer player;

    public static AVChatSoundPlayer2 instance() {
        return INSTANCE;
    }

    public synchronized void play(RingerTypeEnum type) {
        // Stopping first keeps at most one player alive, so a second play restarts the ring
        // instead of layering a second one.
        stop();
        Context context = AVChatKit2.getContext();
        if (context == null) {
            return;
        }
        try {
            // MediaPlayer.create returns null when the sound cannot be prepared; nothing then
            // plays and player stays null.
            player = MediaPlayer.create(context, R.raw.zd);
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        } catch (RuntimeException e) {
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                // stop can throw when the player's state does not allow it; release still runs and
                // the field is cleared.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

}

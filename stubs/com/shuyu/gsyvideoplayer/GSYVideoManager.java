/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu:gsyVideoPlayer, not served): the one
 * player shared by the video views. It plays through the player that PlayerFactory names
 * (Android's MediaPlayer, see SystemPlayerManager) and tells the view that started it.
 */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private SystemPlayerManager player;
    private Surface surface;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Stops and frees whatever is playing. */
    public static void releaseAllVideos() {
        instance().release();
    }

    /** Drops the current video and prepares {@code url}; playback starts once it is prepared. */
    public void prepare(String url, boolean looping, MediaPlayer.OnPreparedListener onPrepared,
                        MediaPlayer.OnErrorListener onError) {
        release();
        player = PlayerFactory.getPlayManager();
        player.initVideoPlayer(url, looping, surface, mp -> {
            mp.start();
            onPrepared.onPrepared(mp);
        }, onError);
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.showDisplay(surface);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }


    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

/*
 * Stand-in for GSYVideoPlayer's SystemPlayerManager (com.shuyu:gsyVideoPlayer, not served): plays a
 * video with Android's MediaPlayer.
 */
package com.shuyu.gsyvideoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

public class SystemPlayerManager {

    private MediaPlayer mediaPlayer;

    /** Prepares {@code url} asynchronously; a source that cannot be set is reported to onError. */
    public void initVideoPlayer(String url, boolean looping, Surface surface,
                                MediaPlayer.OnPreparedListener onPrepared, MediaPlayer.OnErrorListener onError) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(onPrepared);
        mediaPlayer.setOnErrorListener(onError);
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void showDisplay(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }


    public void release() {
        mediaPlayer.release();
    }
}

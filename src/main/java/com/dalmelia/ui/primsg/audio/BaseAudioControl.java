/*
 * Plays one audio clip at a time with MediaPlayer. startPlay stops any current clip, prepares a
 * new player synchronously, reports readiness and starts a main-thread loop that reports the
 * position every 500 ms. stopAudio runs on completion or when called, cancels queued handler
 * tasks, releases the player and reports the end. playingAudio and player are set together and
 * cleared together.
 */
package com.dalmelia.ui.primsg.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 语音播放控制：一次只播放一段，通过 AudioControlListener 报告就绪、进度和结束
 */
public abstract class BaseAudioControl {

    public interface AudioControlListener {
        void onAudioControllerReady(Playable playable);

        void onEndPlay(Playable playable);

        void updatePlayingProgress(Playable playable, long curPosition);
    }

    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Main-looper handler, so the progress loop and delayed tasks run on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AudioControlListener audioControlListener;
    protected Playable playingAudio;
    private MediaPlayer player;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop also ends by itself once stopAudio has cleared player or playingAudio.
            if (player != null && playingAudio != null) {
                if (audioControlListener != null) {
                    audioControlListener.updatePlayingProgress(playingAudio, player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setAudioControlListener(AudioControlListener listener) {
        this.audioControlListener = listener;
    }

    public AudioControlListener getAudioControlListener() {
        return audioControlListener;
    }

    public Playable getPlayingAudio() {
        return playingAudio;
    }

    /** Plays source (a local path or a URL) as playable; false when it cannot be opened. */
    protected boolean startPlay(Playable playable, String source) {
        // Stopping first makes the previous clip's onEndPlay fire before this clip's ready
        // callback.
        stopAudio();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(source);
            // prepare() blocks until the source is ready, so a remote URL holds up the calling
            // thread.
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            // A failed source releases the new player and returns false. Nothing is playing then,
            // because stopAudio already ran.
            mediaPlayer.release();
            return false;
        }
        // The fields are set before the completion listener and the ready callback, so both see
        // the new clip.
        player = mediaPlayer;
        playingAudio = playable;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        if (audioControlListener != null) {
            audioControlListener.onAudioControllerReady(playable);
        }
        mediaPlayer.start();
        handler.post(progressTask);
        return true;
    }

    public void stopAudio() {
        // Passing null removes every pending task on this handler. That includes the progress loop
        // and any delayed start a subclass has queued on it.
        handler.removeCallbacksAndMessages(null);
        // Captured before clearing, so onEndPlay receives the clip that ended. With nothing
        // playing, no end callback fires.
        Playable ended = playingAudio;
        if (player != null) {
            player.release();
            player = null;
        }
        playingAudio = null;
        if (ended != null && audioControlListener != null) {
            audioControlListener.onEndPlay(ended);
        }
    }
}

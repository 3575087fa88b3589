package cn.brivovia.im.sdk.media;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records a voice message from the microphone into an AAC file in the app's cache. Lengths given
 * to the callback are in seconds; the cap set with setMaxLength is in milliseconds. When the cap is
 * reached the recording stops and the caller decides with handleEndRecord whether it is kept.
 */
public class AudioRecorder {

    public interface AudioRecordCallback {
        void onRecordReady();

        void onRecordStart(File audioFile);

        void onRecordSuccess(File audioFile, long audioLength);

        void onRecordFail();

        void onRecordCancel();

        void onRecordReachedMaxTime(int maxTime);
    }

    private final AudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            stopRecorder();
            callback.onRecordReachedMaxTime(maxLengthMs / 1000);
        }
    };
    private int maxLengthMs = 60 * 1000;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;

    public AudioRecorder(AudioRecordCallback callback) {
        this.callback = callback;
    }

    public void setMaxLength(int maxLengthMs) {
        this.maxLengthMs = maxLengthMs;
    }

    public void startRecord() {
        destroyAudioRecorder();
        callback.onRecordReady();
        File dir = new File(Utils.getApp().getCacheDir(), "audio");
        dir.mkdirs();
        audioFile = new File(dir, UUID.randomUUID() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            destroyAudioRecorder();
            callback.onRecordFail();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        callback.onRecordStart(audioFile);
        handler.postDelayed(maxTimeReached, maxLengthMs);
    }

    /** Ends the recording: kept (onRecordSuccess) unless cancel is set. */
    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (!stopRecorder()) {
            callback.onRecordFail();
            return;
        }
        handleEndRecord(!cancel, seconds);
    }

    /** Hands on the stopped recording of the given length (seconds), or drops it. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (audioFile == null) {
            return;
        }
        File file = audioFile;
        audioFile = null;
        if (isSuccess) {
            callback.onRecordSuccess(file, duration);
        } else {
            file.delete();
            callback.onRecordCancel();
        }
    }

    public void destroyAudioRecorder() {
        stopRecorder();
        audioFile = null;
    }

    /** Stops and releases the recorder; false if it failed to finish the file. */
    private boolean stopRecorder() {
        handler.removeCallbacks(maxTimeReached);
        if (recorder == null) {
            return true;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }
}

/*
 * Drives a press-and-hold recording flow and then plays back the captured clip with a live seconds
 * counter. Touching the record view checks microphone and storage permission and starts the
 * recorder, and lifting or cancelling the touch completes it. The recorder's success callback
 * stores the file path, hides the record view, shows the play group and builds a prepared
 * MediaPlayer for the file. The play and pause helpers start and stop the player, the elapsed-time
 * timer and the frame animation together. Stopping the fragment stops playback, and destroying it
 * also releases the player.
 */
package com.ralmero.yr.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.media.AudioRecorder;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.avchatkit2.common.util.TimeUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.yr.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Records one voice clip by press-and-hold, then swaps the record button for a play control. The
 * result is read through getAudioPath and getDuration.
 */
public class AudioDriftBottleFragment extends BaseFragment {

    @BindView(R.id.iv_pressed)
    public SVGAImageView ivPressed;
    @BindView(R.id.iv_audio_record)
    public ImageView ivAudioRecord;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.audio_playing_animation)
    public ImageView audioPlayingAnimation;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.group_play)
    public Group groupPlay;

    /**
     * Created once by initRecorder. Its callbacks drive the switch from the recording UI to the
     * playback UI.
     */
    public AudioRecorder recorder;
    /**
     * Absolute path of the last successful clip. It stays null until onRecordSuccess finds the
     * file on disk.
     */
    public String audioPath;
    /**
     * True from onRecordStart until finishRecord. onRecordFail shows its toast only while this is
     * set, so a failure reported after the finger is lifted is silent.
     */
    public boolean recording;
    /**
     * Built for each successful clip. While it is null, the play, pause and release paths return
     * without doing anything.
     */
    public MediaPlayer player;
    /**
     * The running 500 ms tick from startTimer. It is kept so that a new timer or releasePlayer can
     * dispose of the old one.
     */
    public Disposable timerDisposable;
    /**
     * Whole clip length in seconds. The label shows this value whenever playback finishes or is
     * released.
     */
    public int seconds = 0;
    /**
     * Set only by the player's prepared listener, and cleared if re-preparing in onStop fails.
     * resumePlayback starts nothing while it is false.
     */
    public boolean prepared;
    /**
     * Clip length in milliseconds as read from the player. It stays 0 until a clip has been
     * prepared.
     */
    public long duration;
    /**
     * 60 * 1000 gives 60000, which is handed to the recorder through setMaxLength.
     */
    public final int maxDuration = 60 * 1000;


    /**
     * The arguments Bundle is empty, and the fragment reads nothing from it.
     */
    public static AudioDriftBottleFragment newInstance() {

        Bundle args = new Bundle();

        AudioDriftBottleFragment fragment = new AudioDriftBottleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_audio_drift_bottle;
    }

    @Override
    public void onInitView() {
        // The recorder must exist before the first touch, because startRecord and finishRecord
        // call it without a null check.
        initRecorder();
        ivAudioRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
                // view. That way the matching UP or CANCEL reaches finishRecord.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (AndPermission.hasPermissions(getActivity(), "android.permission.RECORD_AUDIO",
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        startRecord();
                    } else {
                        // Returning false declines the gesture, so no UP follows and finishRecord
                        // is not called for a recording that never started.
                        requestPermissions();
                        return false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture also passes false, so the clip is kept exactly as on a
                    // normal release.
                    finishRecord(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    finishRecord(false);
                }

                return true;
            }
        });
    }

    @Override
    public void onInitLazyData() {

    }

    /**
     * Granting does nothing further here, so the user must press the record button again to start
     * recording.
     */
    public final void requestPermissions() {
        AndPermission.with(getContext())
                .runtime()
                .permission("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {

                    }
                })
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 用户拒绝了权限申请
                        ToastUtils.showShort("允许录音和读写权限才能使用此功能");

                        // On denial, a toast appears first and then a dialog that cannot be
                        // dismissed by touch or back. Its confirm button opens this app's system
                        // settings page.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.permission_denied_text)
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    dialog.dismiss();
                                    Uri packageURI = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(packageURI);
                                    startActivity(intent);
                                })
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        // The dialog is shown only while the activity exists and is not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            alertDialog.show();
                        }
                    }
                })
                // 用户拒绝权限回调。
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // Before asking again, a non-cancellable dialog lets the user either
                        // continue the request (execute) or abandon it (cancel).
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.permission_denied_text)
                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                    dialog.dismiss();
                                    executor.execute();
                                })
                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                    executor.cancel();
                                })
                                .create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            alertDialog.show();
                        }

                    }
                })
                .start();
    }

    public final void initRecorder() {
        // Guards against building a second recorder if the view is initialised again.
        if (recorder == null) {
            (recorder = new AudioRecorder(new AudioRecorder.AudioRecordCallback() {
                @Override
                public void onRecordReady() {

                }

                @Override
                public void onRecordStart(File audioFile) {
                    recording = true;
                    showPressAnimation();

                }

                @Override
                public void onRecordSuccess(File audioFile, long length) {
                    hidePressAnimation();
                    // A length of zero or less means nothing usable was captured. The record
                    // button stays visible so the user can try again.
                    if (length <= 0) {
                        ToastUtils.showShort("说话时间太短");
                        return;
                    }
                    if (!audioFile.exists()) {
                        ToastUtils.showShort("录制失败");
                    } else {
                        audioPath = audioFile.getAbsolutePath();
                        // INVISIBLE hides the record button but keeps its space in the layout
                        // while the play group takes over.
                        ivAudioRecord.setVisibility(View.INVISIBLE);
                        groupPlay.setVisibility(View.VISIBLE);
                        showDefaultIcon();

                        // The player is prepared synchronously, so getDuration is already valid on
                        // the lines that follow.
                        try {
                            player = new MediaPlayer();
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setDataSource(audioFile.getPath());
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Passing true puts the full clip length back in the label
                                    // when playback ends.
                                    stopPlayAnimation(true);
                                }
                            });
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    prepared = true;
                                }
                            });
                            player.prepare();
                            // The label's seconds and the millisecond duration returned by
                            // getDuration come from the same player reading.
                            seconds = (int) TimeUtil.getSecondsByMilliseconds(player.getDuration());
                            tvTime.setText(seconds + "”");
                            duration = player.getDuration();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onRecordFail() {
                    if (recording) {
                        ToastUtils.showShort("录制失败");
                        hidePressAnimation();
                    }
                }

                @Override
                public void onRecordCancel() {
                    hidePressAnimation();
                }

                @Override
                public void onRecordReachedMaxTime(int maxTime) {
                    // Hitting the limit ends the recording through the recorder itself instead of
                    // waiting for the finger to lift.
                    hidePressAnimation();
                    recorder.handleEndRecord(true, maxTime);
                    ToastUtils.showShort("已到达录制最大时长");
                }
            })).setMaxLength(maxDuration);
        }
    }

    @OnClick({R.id.iv_play})
    public void btnClick(View v) {
        // Only iv_play is bound here. A click pauses the player if it is playing and resumes it
        // otherwise.
        switch (v.getId()) {
            case R.id.iv_play:
                if (player == null) {
                    return;
                } else {
                    if (player.isPlaying()) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                }
                break;
        }
    }

    public void pausePlayback() {
        if (player == null) {
            return;
        }
        // The pause call is skipped unless the player is prepared and playing. The animation is
        // stopped whenever a player exists.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        // Passing false leaves the label at the last played second. The timer is not disposed, so
        // its ticks keep reading the paused position and the label does not move.
        stopPlayAnimation(false);
    }

    public final void resumePlayback() {
        if (player == null) {
            return;
        }
        // Nothing starts until the player is prepared. startTimer replaces any earlier timer, so
        // only one tick stream updates the label.
        if (prepared) {
            player.start();
            startTimer();
            startPlayAnimation();
        }
    }

    /**
     * The player is stopped and released, and the timer stopped, before the base class tears down.
     */
    @Override
    public void onDestroy() {
        // releasePlayer stops playback, the timer and the animation. The player is then released
        // and cleared so nothing uses it after destruction.
        releasePlayer();
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * ***************************************  时长计时  start **********************************************
     */
    public final void startTimer() {
        // Disposing of the old timer first stops two interval streams from writing to the label at
        // once.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each 500 ms tick shows the played position in whole seconds. It does
                        // this only once the player is prepared and the label is still bound.
                        if (prepared) {
                            if (tvTime != null) {
                                tvTime.setText(readPlayedSeconds() + "”");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error or completion, the label falls back to the full clip length.
                        if (tvTime != null) {
                            tvTime.setText(seconds + "”");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (tvTime != null) {
                            tvTime.setText(seconds + "”");
                        }
                    }
                });
    }

    /**
     * ***************************************  播放动画  start ****************************************
     */
    /**
     * 开始录制动画
     */
    public final void showPressAnimation() {
        // The null check covers recorder callbacks that arrive after the views have been unbound.
        if (ivPressed != null) {
            ivPressed.setVisibility(View.VISIBLE);
            ivPressed.startAnimation();
        }
    }

    public final void startPlayAnimation() {
        if (audioPlayingAnimation != null) {
            // The animation list is set as the background every time, replacing the still icon
            // that showDefaultIcon puts there.
            audioPlayingAnimation.setBackgroundResource(R.drawable.anim_white_audio_play);
            Drawable background = audioPlayingAnimation.getBackground();
            if (background != null && background instanceof AnimationDrawable) {
                AnimationDrawable frameAnim = (AnimationDrawable) background;
                frameAnim.start();
            }
        }
    }

    public final void showDefaultIcon() {
        // This has no null check, so it must only be called while the animation view is bound.
        audioPlayingAnimation.setBackgroundResource(R.mipmap.audio_white_4);
    }

    public final void stopPlayAnimation(boolean showTotal) {
        if (audioPlayingAnimation != null) {

            // Does nothing unless the background is an AnimationDrawable, as startPlayAnimation
            // leaves it. When it acts, it restores the still icon and, if showTotal is true, the
            // full length.
            if (audioPlayingAnimation.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) audioPlayingAnimation.getBackground()).stop();
                showDefaultIcon();
                if (showTotal) {
                    tvTime.setText(seconds + "”");
                }
            }

        }
    }

    /**
     * ***************************************  播放动画  end ****************************************
     */
    public final long readPlayedSeconds() {
        // Returns 0 when there is no player. Otherwise it returns the current position in
        // milliseconds, converted to seconds by TimeUtil.
        return player != null ? TimeUtil.getSecondsByMilliseconds(player.getCurrentPosition()) : 0;
    }

    /**
     * 结束录制动画
     */
    public final void hidePressAnimation() {
        if (ivPressed != null) {
            ivPressed.setVisibility(View.INVISIBLE);
            ivPressed.stopAnimation();
        }
    }

    public final void releasePlayer() {
        // Stops playback, the timer and the animation but keeps the MediaPlayer object. onDestroy
        // releases that object afterwards.
        if (player == null) {
            return;
        }

        if (player.isPlaying()) {
            player.stop();
        }

        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        stopPlayAnimation(true);
    }

    /**
     * 开始录音
     */
    public final void startRecord() {
        // Keeps the screen on while recording, and finishRecord clears the flag. Both calls need
        // an attached activity.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recorder.startRecord();
    }

    /**
     * 结束录音
     */
    public final void finishRecord(boolean cancel) {
        // recording is cleared before the recorder completes, so any failure it reports from this
        // point on shows no toast.
        recording = false;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recorder.completeRecord(cancel);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a playing player is handled here. releasePlayer calls stop, and a MediaPlayer must
        // be prepared again after stop before start can be called, so prepare follows.
        if (this.player != null && this.player.isPlaying()) {
            releasePlayer();
            try {
                player.prepare();
            } catch (IOException e) {
                // If re-preparing fails, prepared becomes false, so resumePlayback will no longer
                // start this player.
                prepared = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until a recording has succeeded.
     */
    public String getAudioPath() {
        return audioPath;
    }

    public long getDuration() {
        return duration;
    }
}

/*
 * Plays the single video whose URL is passed to start(), and restarts it from the beginning each
 * time it ends. initData reads the URL. initView sets the video path, shows a loading dialog until
 * the player reports it is prepared, and wires both the back icon and a separate click area to
 * finish. onPause stores the playback position, onResume seeks back to it and resumes, and
 * onDestroy stops playback.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;

/**
 * 相册视频播放
 */
public class AlbumVideoPlayAct extends BaseActivity {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.video_view)
    public VideoView videoView;
    @BindView(R.id.view_click)
    public View viewClick;
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    public String videoUrl;
    /**
     * Position in milliseconds saved in onPause; 0 means there is nothing to restore.
     */
    public int seekPosition;

    @Override
    public int getLayoutId() {
        return R.layout.act_album_video_play;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }

    @Override
    public void initData() {
        videoUrl = getIntent().getStringExtra("key_video_url");
    }

    @Override
    public void initView() {
        // With an empty or null URL, initView stops here, so no listeners are set and the back
        // icon keeps its layout visibility.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort("视频地址无效");
            return;
        }

        videoView.setVideoPath(videoUrl);
        MLoadingDialog.showWithMessage(this, "视频加载中...");
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The dialog is dismissed only if one is registered for this activity, so a second
                // prepare callback does nothing.
                if (MLoadingDialog.hasDialogFor(AlbumVideoPlayAct.this)) {
                    MLoadingDialog.dismissFor(AlbumVideoPlayAct.this);
                }
            }
        });
        // Each completion seeks back to 0 and starts again, so the video loops until the screen
        // closes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                replayVideo(AlbumVideoPlayAct.this);
            }
        });
        videoView.start();

        ivBack.setVisibility(View.VISIBLE);
        viewClick.setOnClickListener(this::onBackClicked);
    }

    @OnClick(R.id.iv_back)
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Example: paused at 12000 ms, so resume seeks to 12000 and then resets the field to
            // 0. A later resume with no pause in between then does not jump back.
            if (seekPosition != 0) {
                videoView.seekTo(seekPosition);
                seekPosition = 0;
            }

            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only while playing, so pausing an already paused video leaves
        // seekPosition at 0.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Static entry point that the completion listener uses to restart playback on the given
     * activity.
     */
    public static void replayVideo(AlbumVideoPlayAct act) {
        act.startVideo();
    }

    public final void startVideo() {
        Log.d(TAG, "----videoStart----->>>>>>>");
        videoView.seekTo(0);
        videoView.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, AlbumVideoPlayAct.class);
        intent.putExtra("key_video_url", videoUrl);
        context.startActivity(intent);
    }
}

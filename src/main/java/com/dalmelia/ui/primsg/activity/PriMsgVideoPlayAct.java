/*
 * Plays one video full screen from a path passed in the intent. A loading dialog stays up until
 * the player is prepared or reports an error. When the video ends it replays from the start.
 * onPause saves the position, onResume restores it, and onDestroy stops playback. initParams must
 * run before initView so the path is available. The back button, through btnClick, and the click
 * overlay both close the screen.
 */
package com.dalmelia.ui.primsg.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.imuikit.R;
import com.example.imuikit.R2;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.widget.MLoadingDialog;

public class PriMsgVideoPlayAct extends BaseActivity {
    /**
     * Must match the literal key used in start and initParams.
     */
    public static final String KEY_VIDEO_PATH = "key_video_path";
    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    /**
     * Holds the position in milliseconds saved by onPause. A value of 0 means nothing is saved.
     */
    public int playPosition;
    @BindView(R2.id.view_status)
    public View viewStatus;
    public String videoPath;
    @BindView(R2.id.video_view)
    public VideoView videoView;
    @BindView(R2.id.view_click)
    public View viewClick;

    /**
     * The completion listener calls this, and it delegates to startPlayback.
     */
    public static void replay(PriMsgVideoPlayAct priMsgVideoPlayAct) {
        priMsgVideoPlayAct.startPlayback();
    }

    /**
     * This is the handler for the viewClick overlay set in initView.
     */
    private void finishOnClick(View view) {
        finish();
    }

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, PriMsgVideoPlayAct.class);
        intent.putExtra("key_video_path", path);
        context.startActivity(intent);
    }

    public final void startPlayback() {
        Log.d(TAG, "----videoStart----->>>>>>>");
        // Seeking to 0 first makes each replay begin at the start rather than at the end where the
        // video stopped.
        this.videoView.seekTo(0);
        this.videoView.start();
    }

    @OnClick({R2.id.iv_back})
    public void btnClick(View view) {
        // The id check keeps this handler limited to the back button, even though it takes any
        // view.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pri_msg_video_play;
    }

    @Override
    public void initImmersionBar() {
        // The base behaviour runs first. The status view is then styled only if the activity is
        // not finishing and the view is bound.
        super.initImmersionBar();
        if (!isFinishing() && this.viewStatus != null) {
            ImmersionBar.with(this).statusBarView(this.viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is read once into a local so the null check and the call use the same
        // reference.
        VideoView videoView2 = this.videoView;
        if (videoView2 != null) {
            videoView2.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoView videoView2 = this.videoView;
        // The position is saved only while the video is playing, so pausing an already-paused
        // video keeps the earlier value.
        if (videoView2 != null && videoView2.isPlaying()) {
            this.playPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoView videoView2 = this.videoView;
        if (videoView2 != null) {
            int position = this.playPosition;
            // For example, pausing at 12500 ms makes the next resume seek to 12500 and then reset
            // the value to 0, so a later resume without a new pause does not jump back.
            if (position != 0) {
                videoView2.seekTo(position);
                this.playPosition = 0;
            }
            // Playback starts on every resume, whether or not a position was restored.
            this.videoView.start();
        }
    }

    @Override
    public void initParams() {
        // This is null if the intent lacks "key_video_path".
        this.videoPath = getIntent().getStringExtra("key_video_path");
    }

    @Override
    public void initView() {
        setFullScreen(true);
        this.videoView.setVideoPath(this.videoPath);
        // The dialog stays up until the player reports it is prepared or fails.
        MLoadingDialog.showWithMessage(this, "视频加载中...");
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Checking first means the dismiss only happens when a dialog is actually showing
                // for this activity.
                if (MLoadingDialog.hasDialogFor(PriMsgVideoPlayAct.this)) {
                    MLoadingDialog.dismissFor(PriMsgVideoPlayAct.this);
                }
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.e(TAG, "video error: " + what + ", " + extra);
                if (MLoadingDialog.hasDialogFor(PriMsgVideoPlayAct.this)) {
                    MLoadingDialog.dismissFor(PriMsgVideoPlayAct.this);
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        // Loop the video when it reaches the end
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Going through replay means each loop seeks to 0 before starting again.
                PriMsgVideoPlayAct.replay(PriMsgVideoPlayAct.this);
            }
        });
        // Playback is requested right away, and VideoView defers the actual start until the player
        // is prepared.
        this.videoView.start();
        this.ivBack.setVisibility(View.VISIBLE);
        // This overlay closes the screen on a plain click, separately from the debounced back
        // button.
        this.viewClick.setOnClickListener(view -> finishOnClick(view));
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }
}

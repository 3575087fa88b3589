/*
 * Plays one video, whose address comes from the launching intent, in a TextureView, with looping,
 * tap to pause or resume, ten-second skip buttons and a seek bar. Playback needs two conditions.
 * The surface texture must become available, which creates the MediaPlayer and prepares it
 * asynchronously. The activity must also be resumed. The fields prepared and resumed hold these
 * conditions, and startPlayback checks both, so it is called from onPrepared, onResume, the skip
 * buttons and the tap handler. Surface destruction and onDestroy both release the player and
 * Surface; whichever runs second finds them null.
 */
package com.ralmero.yr.activity;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;

/**
 * 观看视频界面
 */
public class VideoPlayActivity extends BaseActivity {

    /**
     * True between onResume and onPause; startPlayback refuses to start while false, so a player
     * that finishes preparing in the background waits for onResume.
     */
    public boolean resumed;

    @BindView(R.id.short_texture_view)
    public TextureView textureView;
    @BindView(R.id.iv_pause)
    public ImageView ivPause;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    @BindView(R.id.ivToLeft)
    public ImageView ivToLeft;
    @BindView(R.id.ivToRight)
    public ImageView ivToRight;
    /**
     * Created in onSurfaceTextureAvailable and set back to null by either release path, so the
     * controls check it for null before use.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture as the player's render target, and is released
     * separately in both release paths.
     */
    public Surface surface;
    /**
     * Set only in onPrepared and cleared on error or surface loss; taps on the video are ignored
     * and start or pause requests do nothing while it is false.
     */
    public boolean prepared;
    public String videoUrl;


    /**
     * True while the user is dragging the seek bar thumb.
     */
    public boolean seeking;

    @Override
    public int getLayoutId() {
        return R.layout.act_play_video;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        findViewById(R.id.toolbarLeftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The surface callback hands this field to prepareVideo, so it is read before
        // initListeners registers that callback.
        videoUrl = getIntent().getStringExtra("videoUrl");
        Log.d("视频播放地址", "地址:" + videoUrl);
        initListeners();
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    public final void initListeners() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player is created only here, once there is a Surface to draw into; failures
                // are just printed, leaving prepared false so tap, start and pause requests do
                // nothing.
                VideoPlayActivity.this.surface = new Surface(surface);

                try {
                    mediaPlayer = new MediaPlayer();
                    prepareVideo(videoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The field is cleared before release so nothing else picks up a dying Surface;
                // the player is stopped and its listeners detached so no late prepare or error
                // callback touches released state.
                Surface oldSurface = VideoPlayActivity.this.surface;
                VideoPlayActivity.this.surface = null;
                prepared = false;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.setOnErrorListener(null);
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                // Returning true lets TextureView release the SurfaceTexture itself, since nothing
                // will render into it again.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        ivToRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Skips forward 10,000 ms from the current position, hides the controls and
                    // resumes; startPlayback starts only if the player is paused, prepared and the
                    // activity resumed.
                    int position = mediaPlayer.getCurrentPosition();
                    mediaPlayer.seekTo(position + (1000 * 10));
                    ivPause.setVisibility(View.GONE);
                    ivToRight.setVisibility(View.GONE);
                    ivToLeft.setVisibility(View.GONE);
                    startPlayback();
                }
            }
        });
        ivToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int position = mediaPlayer.getCurrentPosition();
                    // The back skip clamps at the start: from 25,000 ms it seeks to 15,000, from
                    // 4,000 ms to 0.
                    if (position > 1000 * 10) {
                        position -= 1000 * 10;
                    } else {
                        position = 0;
                    }
                    mediaPlayer.seekTo(position);
                    ivPause.setVisibility(View.GONE);
                    ivToRight.setVisibility(View.GONE);
                    ivToLeft.setVisibility(View.GONE);
                    startPlayback();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released. Progress is in milliseconds because
                // startPlayback sets the max to the duration, so the value goes straight to
                // seekTo.
                seeking = false;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    public final void prepareVideo(String videoUrl) {
        try {
            // The data source and surface must be set before prepareAsync, which returns at once;
            // preparation ends later in onPrepared. Listeners attached afterwards are still in
            // time because the player reports through the looper of the thread that created it,
            // which is this one.
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (textureView != null) {
                        // Marks the player ready only if the view still exists; otherwise prepared
                        // stays false and nothing plays.
                        prepared = true;
                        // The view area is the screen width by the screen height less 55dp.
                        // Example: a 1080x2340 screen where 55dp is 165 px gives 1080x2175,
                        // viewRatio about 2.01; a 1920x1080 video has videoRatio 0.5625, which is
                        // smaller, so it is fitted to the width with scale 1080/1920 = 0.5625.
                        int viewHeight = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(55);
                        int viewWidth = ScreenUtils.getScreenWidth();
                        int videoWidth = mp.getVideoWidth();
                        int videoHeight = mp.getVideoHeight();

                        float viewRatio = viewHeight * 1.0f / ScreenUtils.getScreenWidth();
                        float videoRatio = mp.getVideoHeight() * 1.0f / mp.getVideoWidth();

                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();

                        float scale;
                        if (videoRatio < viewRatio) {
                            lp.height = (int) (viewWidth * videoRatio);
                            lp.width = viewWidth;
                            scale = viewWidth * 1.0f / videoWidth;
                        } else {
                            lp.width = (int) (viewHeight / videoRatio);
                            lp.height = viewHeight;
                            scale = viewHeight * 1.0f / videoHeight;
                        }

                        // TextureView stretches each frame to its bounds. For a point, preScale
                        // first undoes that stretch back to the video's own size, preTranslate
                        // then centres it, and postScale shrinks it about the view centre by
                        // scale. In the example the frame becomes 1920x1080, moves by (-420, 547)
                        // so its centre sits at (540, 1087), then scales to 1080x607, filling the
                        // width with bands above and below.
                        Matrix mMatrix=new Matrix();
                        mMatrix.preTranslate((viewWidth - videoWidth) / 2,(viewHeight - videoHeight) / 2 );
                        mMatrix.preScale((float) videoWidth / viewWidth, (float) videoHeight / viewHeight );
                        mMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2 );
                        // Both branches end with the layout covering the whole view area; the
                        // fitting is done entirely by the matrix.
                        lp.width = viewWidth;
                        lp.height = viewHeight;

                        textureView.setLayoutParams(lp);
                        textureView.setTransform(mMatrix);
                        textureView.postInvalidate();
                        // Starts only if the activity is also resumed; otherwise onResume starts
                        // it.
                        startPlayback();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 记得置为false
                    prepared = false;
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startPlayback() {
        // Both conditions are required: resumed keeps the video from playing behind another
        // screen, and prepared keeps start from being called on a player that is not ready.
        if (resumed && prepared) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                // The max is reset on each start, in milliseconds, matching the units
                // onStopTrackingTouch passes to seekTo.
                int duration = mediaPlayer.getDuration();
                seekBar.setMax(duration);
                try {
                    // Guarded so that a failure here does not keep the controls from being hidden.
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 隐藏播放按钮
                if (ivPause != null) {
                    ivPause.setVisibility(View.GONE);
                    ivToRight.setVisibility(View.GONE);
                    ivToLeft.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void pausePlayback() {
        // Pausing shows the play and skip buttons, and startPlayback hides them again.
        if (prepared) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // 显示播放按钮
                if (ivPause != null) {
                    ivPause.setVisibility(View.VISIBLE);
                    ivToRight.setVisibility(View.VISIBLE);
                    ivToLeft.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick({R.id.short_texture_view})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.short_texture_view:
                // A tap on the video toggles between playing and paused, and does nothing until
                // the player is prepared.
                if (prepared && mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the surface was already destroyed, mediaPlayer is null here and this does nothing.
        releaseVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before pausing, so a start attempt from a prepare that finishes in the
        // background is refused until onResume.
        resumed = false;
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before startPlayback, which needs it; if the player is not prepared yet, onPrepared
        // starts it later.
        resumed = true;
        startPlayback();
    }

    public void releaseVideo() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            if (surface != null) {
                surface.release();
            }
            surface = null;
        }
    }

}

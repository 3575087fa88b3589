/*
 * Plays one video on a loop from the url extra, with the cover extra shown blurred behind the
 * player and also used as the player's thumbnail. start packs both extras, and initView loads the
 * cover, registers an error callback that shows a toast and closes the screen, then sets up and
 * starts playback. Pause and resume follow the activity lifecycle. onDestroy detaches the callback
 * and releases every GSYVideoPlayer instance.
 */
package com.ralmero.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.live.R;
import com.ralmero.live.R2;
import com.ralmero.live.utils.BlurTransformation;
import com.ralmero.live.widget.CoverEmptyControlVideo;

public class YouthVideoPlayActivity extends BaseActivity {

    @BindView(R2.id.video_player)
    public CoverEmptyControlVideo mVideoPlayer;
    @BindView(R2.id.iv_cover)
    public ImageView mIvCover;

    public static void start(Context context, String cover, String url) {
        Intent intent = new Intent(context, YouthVideoPlayActivity.class);
        intent.putExtra("cover", cover);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_activity_youth_video_play;
    }

    @Override
    public void initPlayer() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String cover = intent.getStringExtra("cover");
        String url = intent.getStringExtra("url");
        GlideApp.with(this)
                .load(cover)
                .transform(new BlurTransformation(25, 2))
                .dontAnimate().thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(mIvCover);

        mVideoPlayer.setThumbImageUrl(cover);

        mVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                ToastUtils.showShort("播放失败");
                YouthVideoPlayActivity.this.finish();
            }
        });
        mVideoPlayer.setLooping(true);
        // HLS streams are not cached while playing
        mVideoPlayer.setUp(url, !url.contains(".m3u8"), null);
        mVideoPlayer.startPlayLogic();
    }

    @Override
    public void onDestroy() {
        // The callback is removed before teardown, so a play error raised while releasing cannot
        // call finish on a dying activity.
        mVideoPlayer.setVideoAllCallBack(null);
        super.onDestroy();
        // Releases the shared GSYVideoManager player state, not just this view.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onVideoResume();
    }

    @OnClick(R2.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}

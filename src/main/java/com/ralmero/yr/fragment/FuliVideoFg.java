/*
 * Shows one short video from a paged list, streaming it through a MediaPlayer drawn onto a
 * TextureView and covering it with a mask until access is granted by a free flag, a purchase or a
 * membership dialog. Playback starts only when three flags agree: resumed (from onResume and
 * onPause), prepared (set when async preparation finishes, cleared on error or surface loss) and
 * pageVisible (from EventBus events). For that reason startPlayback is called from every place
 * that can flip one of them. The player is created when the texture's surface appears and released
 * when it is destroyed or the view is torn down. While playing, a Timer polls the player every 50
 * ms to move the SeekBar unless the user is dragging it.
 */
package com.ralmero.yr.fragment;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.blankj.utilcode.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.GuizuiRechargeAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.bean.FuliVideoListResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FuliCheckEvent;
import com.ralmero.yr.event.FuliPageVisibleEvent;
import com.ralmero.yr.presenter.BuyShortVideoPresenterImpl;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the buy-video view callbacks so the presenter created in loadAvatar can report
 * purchase results back to this fragment.
 */
public class FuliVideoFg extends BaseFragment implements AppContract.BuyShortVideoView {

    @BindView(R.id.riv_avatar)
    public RoundedImageView rivPic;
    @BindView(R.id.short_texture_view)
    public TextureView textureView;
    @BindView(R.id.iv_pause)
    public ImageView ivPause;
    @BindView(R.id.video_mask)
    public View videoMask;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    @BindView(R.id.ivToLeft)
    public ImageView ivToLeft;
    @BindView(R.id.ivToRight)
    public ImageView ivToRight;
    /**
     * Wraps the TextureView's SurfaceTexture; it is created in onSurfaceTextureAvailable and
     * released both on texture destruction and in releasePlayer.
     */
    public Surface surface;
    public MediaPlayer player;
    /**
     * Path appended to AppCache.getCommonUrl(); %1$s takes the video id and %2$s the user token.
     */
    public String streamUrlFormat = "/paradisebj/api/shortvideo/m3u8?videoId=%1$s&token=%2$s";
    /**
     * A new Timer is made on each real start and cancelled then nulled on pause or teardown,
     * because a cancelled Timer cannot be scheduled again.
     */
    public Timer progressTimer;
    /**
     * resumed and prepared are two of startPlayback's conditions; seeking stops the timer from
     * writing progress while the thumb is dragged, so it does not jump under the finger.
     */
    public boolean resumed, prepared, seeking;
    public FuliVideoListResponseBean.FuliVideoBean video;
    public BuyShortVideoPresenterImpl presenter;
    /**
     * Index of this page in the parent list, compared with the position carried by FuliCheckEvent.
     */
    public int position;

    /**
     * Packs the video, which must be Serializable, and its list index into arguments so they
     * survive fragment recreation; onInitView reads them back under the same keys.
     */
    public static FuliVideoFg newInstance(FuliVideoListResponseBean.FuliVideoBean video, int position) {
        Bundle args = new Bundle();
        args.putSerializable("key_data", video);
        args.putInt("key_pos", position);
        FuliVideoFg fragment = new FuliVideoFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the fragment whose position matches reacts: it takes the visibility from the event,
     * then runs the playback and access checks.
     */
    @Subscribe
    public void FuliCheckEvent(FuliCheckEvent event) {
        if (position == event.getPosition()) {
            pageVisible = event.isShow();
            updateVideoState();
        }
    }

    /**
     * Third playback condition, set by both event handlers and forced true after a successful
     * purchase.
     */
    public boolean pageVisible = false;

    /**
     * Every subscribed instance reacts whatever its position; startPlayback still needs resumed
     * and prepared, so a page that is not yet prepared waits for onPrepared to start it.
     */
    @Subscribe
    public void FuliPageVisible(FuliPageVisibleEvent event) {
        pageVisible = event.getVisible();
        if (pageVisible) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_fuli_short_video;
    }

    @Override
    public void onInitLazyData() {

    }

    /**
     * The avatar opens the uploader's profile; tapping the video toggles play and pause, but only
     * once the player is prepared.
     */
    @OnClick({R.id.riv_avatar, R.id.short_texture_view})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.riv_avatar:
                UserDetailAct.startByUid(getActivity(), video.getUid());
                break;
            case R.id.short_texture_view:
                if (prepared && player != null) {
                    if (player.isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                }
                break;
        }
    }

    /**
     * startPlayback runs before the access check; the mask is hidden only for free videos, or for
     * paid ones when isNoBother is true and isBought is non-zero. isFree 0 with isNoBother false
     * shows the VIP dialog; isFree 0, isNoBother true and isBought 0 shows the buy dialog.
     */
    public void updateVideoState() {
        startPlayback();
        if (video != null) {
            if (video.getIsFree() == 0) {
                if (UserManager.isNoBother()) {
                    if (video.getIsBought() == 0) {
                        showBuyDialog();
                    } else {
                        videoMask.setVisibility(View.GONE);
                    }
                } else {
                    showVipDialog();
                }
            } else {
                videoMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The mask goes up first, so the video stays covered until updateVideoState or a purchase
     * hides it; when video is null nothing here runs and presenter stays null.
     */
    public final void loadAvatar() {
        if (video != null) {
            videoMask.setVisibility(View.VISIBLE);
            presenter = new BuyShortVideoPresenterImpl();
            presenter.attachView(this);
            GlideApp.with(this).load(video.getAvatar())
                    .error(R.drawable.ic_default_header)
                    .placeholder(R.drawable.ic_default_header)
                    .into(rivPic);
        }
    }

    @Override
    public void onInitView() {
        // Arguments must be read before loadAvatar and setupListeners, since both do nothing when
        // video is null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            video = (FuliVideoListResponseBean.FuliVideoBean) bundle.getSerializable("key_data");
            position = bundle.getInt("key_pos");
        }
        loadAvatar();
        setupListeners();
        // Jumps 10 000 ms ahead, hides the three overlay controls and resumes if the start
        // conditions hold; from 3 500 ms it seeks to 13 500 ms.
        ivToRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    int progress = player.getCurrentPosition();
                    player.seekTo(progress + 10000); // 快进 10 秒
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
                if (player != null) {
                    int progress = player.getCurrentPosition();
                    // Clamped at zero: from 7 000 ms it seeks to 0, from 25 000 ms to 15 000 ms.
                    int newProgress = progress > 10000 ? progress - 10000 : 0; // 倒退 10 秒
                    player.seekTo(newProgress);
                    ivPause.setVisibility(View.GONE);
                    ivToRight.setVisibility(View.GONE);
                    ivToLeft.setVisibility(View.GONE);
                    startPlayback();
                }
            }
        });
    }

    // 初始化监听器
    public final void setupListeners() {
        // Without a video there is no URL to build, so no listeners are set and no player is ever
        // created.
        if (video == null) {
            return;
        }

        /*
         * 1、TextureView的onSurfaceTextureAvailable方法初始化MediaPlayer
         * 2、TextureView的onSurfaceTextureDestroyed方法释放MediaPlayer
         * */
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The player is only built once a drawable surface exists, so preparePlayer can
                // attach the surface straight away.
                surface = new Surface(surfaceTexture);
                try {
                    String url = AppCache.getCommonUrl() + String.format(streamUrlFormat, video.getVideoId(), UserManager.getToken());
                    player = new MediaPlayer();
                    preparePlayer(url);//准备播放
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Tears down the surface, then the timer, then the player, detaching its listeners
                // so no pending prepare or error callback reaches this fragment; returning true
                // lets the TextureView release the SurfaceTexture itself.
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                prepared = false;
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                progressTimer = null;
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.setOnPreparedListener(null);
                    player.setOnErrorListener(null);
                    player.release();
                    player = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true; // 用户开始拖动进度条
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false; // 用户完成拖动
                if (player != null) {
                    // The SeekBar max was set to the duration in startPlayback, so progress is
                    // already in milliseconds and goes straight to seekTo.
                    int seekToPosition = seekBar.getProgress();
                    player.seekTo(seekToPosition);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed makes any event-driven startPlayback a no-op until onResume sets it
        // again.
        resumed = false;
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        startPlayback();
    }

    @Override
    public void onBuyShortVideoSuccess() {
        // Marking the bean bought makes a later updateVideoState hide the mask instead of
        // prompting again; pageVisible is forced true so the video plays without waiting for
        // another visibility event.
        video.setIsBought(1);
        videoMask.setVisibility(View.GONE);
        pageVisible = true;
        startPlayback();
    }

    @Override
    public void onBuyShortVideoFailure(int errorCode, String errorMessage) {
        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the texture callback has already released the player, player is null and
        // releasePlayer does nothing.
        releasePlayer();
    }

    /**
     * Needs player and surface already set by onSurfaceTextureAvailable; prepareAsync returns at
     * once, and onPrepared later fits the video and starts playback.
     */
    public final void preparePlayer(String url) {
        try {
            player.setDataSource(url);
            player.setSurface(surface);
            player.prepareAsync();
            // Looping restarts the video at its end, so it runs until paused or released.
            player.setLooping(true);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // textureView is null after unbind, so a preparation that finishes after the
                    // view is gone does nothing.
                    if (textureView != null) {
                        prepared = true;
                        // screenHeightD is the screen height minus 55 dp; screenHeight holds the
                        // screen width despite its name.
                        int screenHeightD = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(55);
                        int screenHeight = ScreenUtils.getScreenWidth();
                        int videoWidth = mp.getVideoWidth();
                        int videoHeight = mp.getVideoHeight();
                        // Both ratios are height over width, so comparing them tells which side of
                        // the video limits the fit.
                        float widthRatio = screenHeightD * 1.0f / ScreenUtils.getScreenWidth();
                        float videoRatio = mp.getVideoHeight() * 1.0f / mp.getVideoWidth();
                        float scale;
                        ConstraintLayout.LayoutParams ps = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();
                        // videoRatio is video height over width; widthRatio is screenHeightD over
                        // ScreenUtils.getScreenWidth(). A smaller videoRatio means a relatively wider video,
                        // which is fitted by width. For example, videoWidth 1920 and screenHeight
                        // 1080 give scale 0.5625. Otherwise it is fitted to screenHeightD.
                        if (videoRatio < widthRatio) {
                            ps.height = (int) (videoRatio * screenHeight);
                            ps.width = screenHeight;
                            scale = (float) screenHeight / videoWidth;
                        } else {
                            ps.width = (int) (screenHeightD / videoRatio);
                            ps.height = screenHeightD;
                            scale = (float) screenHeightD / videoHeight;
                        }

                        // The view is sized screenHeight by screenHeightD; the matrix undoes the
                        // TextureView's default stretch to the full view, centres the video at its
                        // pixel size, then scales it by scale about the view centre. With width
                        // 1080, screenHeightD 2000 and a 1920x1080 video, videoRatio 0.5625 is
                        // below widthRatio 1.85, scale is 0.5625, and the video shows as 1080 by
                        // about 607, centred.
                        Matrix m = new Matrix();
                        m.preTranslate((screenHeight - videoWidth) / 2, (screenHeightD - videoHeight) / 2);
                        m.preScale((float) videoWidth / screenHeight, (float) videoHeight / screenHeightD);
                        m.postScale(scale, scale, screenHeight / 2, screenHeightD / 2);
                        ps.width = screenHeight;
                        ps.height = screenHeightD;
                        textureView.setLayoutParams(ps);
                        textureView.setTransform(m);
                        textureView.postInvalidate();
                        // Starts only if the page is already resumed and visible; otherwise
                        // onResume or a later visibility event starts it.
                        startPlayback();
                    }
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error handled, so no completion callback follows;
                    // clearing prepared makes start, pause and the tap toggle skip the failed
                    // player.
                    prepared = false;
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: every field is nulled, and when player is already null nothing at
     * all is done.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            progressTimer = null;
            player.release();
            player = null;
            if (surface != null) {
                surface.release();
            }
            surface = null;
        }
    }


    // 显示购买对话框（需购买）
    public final void showBuyDialog() {
        try {
            // The dialog only appears when the grandparent FuliMainFg's pager is on its first tab;
            // if the cast or lookup throws, the check is skipped and the dialog shows anyway.
            FuliMainFg parentFragment = (FuliMainFg) getParentFragment().getParentFragment();
            int page = parentFragment.viewPager.getCurrentItem();

            if (page != 0) return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The confirm label compares the diamond balance with the price when the dialog is built;
        // with price 30 and balance 20 it offers recharge instead of purchase.
        CommonVipDialog commonVipDialog = new CommonVipDialog.Builder(requireContext())
                .setContent("此福利视频需消耗" + video.getPrice() + "钻石")
                .setSubContent("钻石余额:" + UserManager.getDiamond())
                .setIcon(R.drawable.icon_diamond)
                .setConfirmText(UserManager.getDiamond() >= video.getPrice() ? "确认购买" : "充值钻石")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    // The balance is read again at click time rather than reusing the label
                    // decision; a purchase reports back through onBuyShortVideoSuccess or
                    // onBuyShortVideoFailure.
                    @Override
                    public void onConfirmClick() {
                        // 处理确认购买或充值
                        if (UserManager.getDiamond() >= video.getPrice()) {
                            // 调用购买福利视频的方法
                            presenter.buyShortVideo(video.getVideoId());
                        } else {
                            // 跳转到钻石充值页面
                            RechargeDiamondAct.start(requireContext());
                        }
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                    }
                })
                .create();
        commonVipDialog.show();
    }

    // 显示VIP对话框（不需要购买但要VIP）
    public final void showVipDialog() {
        try {
            // Same first-tab guard as showBuyDialog.
            FuliMainFg parentFragment = (FuliMainFg) getParentFragment().getParentFragment();
            int page = parentFragment.viewPager.getCurrentItem();
            if (page != 0) return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        CommonVipDialog commonVipDialog = new CommonVipDialog.Builder(requireContext())
                .setContent("领取贵族即可解锁视频权限")
                .setConfirmText("领取贵族")
                .setCancelText("继续单身")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // 跳转到贵族充值页面
                        GuizuiRechargeAct.start(requireContext());
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                    }
                })
                .create();

        commonVipDialog.show();
    }

    // 开始播放
    public final void startPlayback() {
        // The !isPlaying check keeps a repeated call from scheduling a second timer on top of a
        // running one.
        if (resumed && prepared && pageVisible && player != null && !player.isPlaying()) {
            player.start();
            // Duration and getCurrentPosition are both in milliseconds, so the SeekBar works
            // directly in ms.
            int duration = player.getDuration();
            seekBar.setMax(duration);
            try {
                progressTimer = new Timer();
                // Runs on the timer's own thread every 50 ms, starting immediately.
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!seeking) {
                            try {
                                seekBar.setProgress(player.getCurrentPosition());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                }, 0, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ivPause is null after unbind; the other two buttons are bound and cleared with it.
            if (ivPause != null) {
                ivPause.setVisibility(View.GONE);
                ivToRight.setVisibility(View.GONE);
                ivToLeft.setVisibility(View.GONE);
            }
        }
    }

    // 暂停播放
    public final void pausePlayback() {
        // Does nothing unless actually playing, so repeated pauses from onPause and events change
        // nothing; cancelling the timer freezes the SeekBar at the paused position.
        if (prepared && player != null && player.isPlaying()) {
            player.pause();
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            progressTimer = null;

            if (ivPause != null) {
                ivPause.setVisibility(View.VISIBLE);
                ivToRight.setVisibility(View.VISIBLE);
                ivToLeft.setVisibility(View.VISIBLE);
            }
        }
    }

}

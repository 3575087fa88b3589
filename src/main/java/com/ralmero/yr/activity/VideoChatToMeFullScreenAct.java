/*
 * Shows an incoming video-call invitation full screen. initView unpacks the VideoInviteEvent that
 * start put in the intent and fills in the caller's avatar, name, age, height, profession and
 * distance. It also starts a looping ringtone and, when the event has a video URL, plays that clip
 * muted on a TextureView under a cover image. requestData asks UserDetailPresenterImpl for the
 * caller's details, and the accept button does nothing useful until onGetUserDetailSuccess has
 * stored them. Refusing, the clip ending and destruction all close the screen, and onDestroy
 * releases both MediaPlayers and clears the AppCache invite-showing flag.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.StatisticsBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.utils.StatisticsUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.event.VideoInviteEvent;
import com.ralmero.yr.utils.CheckChatUtils;

public class VideoChatToMeFullScreenAct extends BaseActivity implements TextureView.SurfaceTextureListener, CommonContact.UserDetailView {

    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.riv_avatar)
    RoundedImageView riv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_age_height_job)
    TextView tvAgeHeightJob;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.texture_view)
    TextureView textureView;
    @BindView(R.id.refuse)
    ImageView refuse;
    @BindView(R.id.receive)
    ImageView receive;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.cl_distance)
    ConstraintLayout clDistance;
    @BindView(R.id.iv_location_state)
    TextView ivLocationState;


    /**
     * Caller profile copied from the invite event in initView; uid is also the key for the
     * presenter lookup and the show statistic.
     */
    private String avatarUrl;
    private String nickName;
    private int sex;
    private int age;
    private int height;
    private String profession;
    private String distanceText;
    private String city;
    private int hasLocation;
    private int price;
    private long uid;
    private String videoUrl;
    private String coverUrl;

    /**
     * Looping ringtone player; null before playRing and again after releaseRing, so releaseRing
     * can be called more than once.
     */
    private MediaPlayer ringPlayer;
    private UserDetailPresenterImpl userDetailPresenter;
    private int hsType;
    /**
     * Stays null until the presenter reports success; the accept handler checks it and only shows
     * a toast while it is null.
     */
    private UserDetailBean userDetail;

    /**
     * Video height divided by width, set when the clip is prepared; 1 until then.
     */
    private float videoScale = 1.f;

    /**
     * The event travels as a Serializable extra under the key "event", the same key initView reads
     * back.
     */
    public static void start(Context context, VideoInviteEvent event) {
        Intent intent = new Intent(context, VideoChatToMeFullScreenAct.class);
        intent.putExtra("event", event);
        context.startActivity(intent);
    }

    /**
     * Builds one StatisticsBean from an event code, hsType and user id and hands it to reportCall;
     * this screen sends code 1 when shown and 2 when accepted.
     */
    private void sendStatistics(int action, int hsType, long uid) {
        StatisticsBean statisticsBean = new StatisticsBean();
        statisticsBean.setEventType(action);
        statisticsBean.setType(hsType);
        statisticsBean.setWuid(uid);
        StatisticsUtils.getInstance().reportCall(statisticsBean);
    }

    private void initPresenter() {
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_chat_to_me_full_screen;
    }

    /**
     * Uses uid from initView and the presenter from initParams, so both must already have run;
     * with no event, uid would still be 0.
     */
    @Override
    protected void requestData() {
        super.requestData();
        // 获取邀请者资料并上报展示
        userDetailPresenter.getUserDetailByUid(uid);
        sendStatistics(1, hsType, uid);
    }

    @Override
    protected void initView() {
        VideoInviteEvent inviteEvent = (VideoInviteEvent) getIntent().getSerializableExtra("event");

        // Without an event there is nothing to show, so the screen closes at once.
        if (inviteEvent == null) {
            finish();
            return;
        }

        avatarUrl = inviteEvent.getAvatar();
        nickName = inviteEvent.getNickName();
        sex = inviteEvent.getSex();
        age = inviteEvent.getAge();
        height = inviteEvent.getHeight();
        profession = inviteEvent.getProfession();
        distanceText = inviteEvent.getDistanceString();
        city = inviteEvent.getCity();
        hasLocation = inviteEvent.getHasLocation();
        price = inviteEvent.getPrice();
        uid = inviteEvent.getUid();

        videoUrl = inviteEvent.getVideoUrl();

        coverUrl = inviteEvent.getCoverUrl();
        hsType = inviteEvent.getHsType();

        loadCover();


        // Keeps the display on while the invitation rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playRing();

        GlideApp.with(this).load(avatarUrl).placeholder(R.mipmap.head_default).error(R.mipmap.head_default).into(riv_avatar);

        tvNickname.setText(nickName);
        // For example, age 25, height 170 and profession "Designer" give "25·170cm·Designer"; a
        // null profession would print as "null".
        tvAgeHeightJob.setText(String.format("%1$s·%2$scm·%3$s", age, height, profession));

        Drawable sexDrawable;
        // Only the value 2 picks the female icon; every other value, including 0, gets the male
        // icon.
        if (sex == 2) {
            sexDrawable = getDrawable(R.mipmap.icon_female);
        } else {
            sexDrawable = getDrawable(R.mipmap.icon_male);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so a 10dp square is
        // set first.
        sexDrawable.setBounds(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        tvAgeHeightJob.setCompoundDrawables(sexDrawable, null, null, null);
        tvAgeHeightJob.setVisibility(View.VISIBLE);

        StringBuilder distance = new StringBuilder();
        if (!TextUtils.isEmpty(distanceText)) {
            // The builder is always empty at this check, so the text ends up equal to distanceText
            // and the separator branch is not reached.
            if (distance.length() <= 0) {
                distance.append(distanceText);
            } else {
                distance.append("·").append(distanceText);
            }
        }

        if (TextUtils.isEmpty(distance.toString())) {
            clDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setText(distance.toString());
            ivLocationState.setVisibility(View.VISIBLE);
            clDistance.setVisibility(View.VISIBLE);
        }




        // 显示视频
        if (!TextUtils.isEmpty(videoUrl)) {
            if (textureView != null){
                textureView.setVisibility(View.VISIBLE);
                playVideo(videoUrl);
            }
        }




        // Registers this activity so that onSurfaceTextureAvailable can hand the player a Surface
        // and start playback again once the view has one.
        if (textureView != null) {
            // 监听 TextureView 状态
            textureView.setSurfaceTextureListener(this);
        }

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝
                finish();
            }
        });

        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 接受
                if (userDetail == null) {
                    ToastUtils.showShort("正在加载请等待");
                } else {
                    sendStatistics(2, hsType, userDetail.getId());
                        CheckChatUtils.checkBlackState(VideoChatToMeFullScreenAct.this, userDetail.getImId(), ChannelType.VIDEO, new CheckChatUtils.BlackStateListener() {
                            @Override
                            public void onBlackState(boolean isBlack) {
                                // A call is only placed when the black-state check returns false;
                                // otherwise nothing happens and the screen stays open.
                                if (!isBlack) {
                                    CheckChatUtils.checkAndCallWithStatistics(VideoChatToMeFullScreenAct.this, userDetail.getYxId(), ChannelType.VIDEO, userDetail.getId(), userDetail.getImId(), 2, price, true, hsType, new CheckChatUtils.NotOnlineListener() {
                                        @Override
                                        public void onNotOnline(int onlineState) {
                                            // The not-online callback may arrive after the screen
                                            // has started closing, so the dialog is skipped then.
                                            if (isFinishing()) return;
                                            CheckChatUtils.showMatchPromptDialog(VideoChatToMeFullScreenAct.this);
                                        }
                                    });
                                }
                            }
                        });
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skipped when initView has already called finish for a missing event, or when the status
        // view is not bound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    protected void initParams() {
        initPresenter();
    }

    /**
     * Not calling super disables the back key, so the invitation can only be left through refuse,
     * accept or the end of the clip.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading dialog left open for this activity when it comes back to the
        // foreground.
        MLoadingDialog.dismissFor(VideoChatToMeFullScreenAct.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared before anything else so the flag is reset even if a later release step throws.
        AppCache.setVideoInviteShowing(false);
        super.onDestroy();
        releaseRing();
        try {
            if (videoPlayer != null) videoPlayer.release();
            videoPlayer = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void playRing() {
        try {
            // MediaPlayer.create returns null when creation fails; the NullPointerException that
            // follows is caught here, and no ringtone plays.
            ringPlayer = MediaPlayer.create(this, R.raw.zd);
            ringPlayer.setVolume(1, 1);
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void releaseRing() {
        try {
            if (ringPlayer != null) {
                // The player is reset and released, then the field is nulled so a second call from
                // onCompletion or onDestroy finds nothing to release.
                ringPlayer.reset();
                ringPlayer.release();
                ringPlayer = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onGetUserDetailSuccess(UserDetailBean userDetail) {
        this.userDetail = userDetail;
    }

    @Override
    public void onGetUserDetailFailure(int code, String msg) {

    }


    /**
     * Video player and the Surface it draws to; the Surface wraps the TextureView's SurfaceTexture
     * and is null until onSurfaceTextureAvailable and again after onSurfaceTextureDestroyed.
     */
    private MediaPlayer videoPlayer;
    private Surface surface;

    /**
     * Called from initView and again from onSurfaceTextureAvailable. Each call releases any
     * existing player, so a player created while surface is still null is replaced by one bound to
     * the real Surface.
     */
    private void playVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (videoPlayer != null) {
                        videoPlayer.release();
                        videoPlayer = null;
                    }
                    videoPlayer = new MediaPlayer();
                    videoPlayer.reset();
                    Uri videoUri = Uri.parse(videoUrl);
                    videoPlayer.setDataSource(VideoChatToMeFullScreenAct.this, videoUri);
                    videoPlayer.setSurface(surface);

                    // The clip is always muted so it never competes with the ringtone.
                    videoPlayer.setVolume(0f, 0f);

                    videoPlayer.prepareAsync();
                    videoPlayer.setLooping(false);
                    videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            if (textureView != null) {
                                // 按需求设置ToMeFullScreen播放全屏

                                int screenWidth = ScreenUtils.getScreenHeight();
                                // The locals are named the other way round: screenWidth holds the
                                // screen height and screenHeight holds the screen width. Every use
                                // below follows that swap.
                                int screenHeight = ScreenUtils.getScreenWidth();

                                int videoWidth = mediaPlayer.getVideoWidth();
                                int videoHeight = mediaPlayer.getVideoHeight();

                                float max;

                                // 计算屏幕宽高比
                                float screenScale = ScreenUtils.getScreenHeight() * 1.f / ScreenUtils.getScreenWidth();
                                // 计算视频高宽比
                                videoScale = mediaPlayer.getVideoHeight() * 1.f / mediaPlayer.getVideoWidth();

                                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                                // Whichever branch runs, the width and height it sets are
                                // overwritten below by the full-screen size.
                                if (videoScale < screenScale) {
                                    l.height = (int) (screenHeight * videoScale);
                                    l.width = screenHeight;
                                } else {
                                    l.width = (int) (screenWidth / videoScale);
                                    l.height = screenWidth;
                                }

                                // 取较大的缩放比例放大至全屏
                                float scaleX = (float) screenHeight / (float) videoWidth;
                                float scaleY = (float) screenWidth / (float) videoHeight;
                                max = Math.max(scaleX, scaleY);
                                Matrix matrix = new Matrix();

                                // The matrix first shrinks the view-filling frame back to the
                                // video's own size, then centres it, then scales it about the view
                                // centre by the larger ratio so it covers the screen and crops the
                                // rest. Example: a 640x480 clip on a 1080x1920 screen gives scaleX
                                // 1.6875 and scaleY 4, so max is 4 and the 2560px-wide frame is
                                // cropped at the sides. The translate uses integer division.
                                matrix.preTranslate((screenHeight - videoWidth) / 2, (screenWidth - videoHeight) / 2); //先移动
                                // 拉伸
                                float stretchWidth = videoWidth;
                                float stretchHeight = videoHeight;
                                matrix.preScale(stretchWidth/screenHeight, stretchHeight/screenWidth);
                                matrix.postScale(max, max, screenHeight/2, screenWidth/2); //再缩放

                                l.width = screenHeight;
                                l.height = screenWidth;

                                textureView.setLayoutParams(l);
                                textureView.setTransform(matrix);
                                textureView.postInvalidate();

                                // Playback starts only after the transform is set, and the cover
                                // fades over 600 ms so the first frames appear without a jump.
                                mediaPlayer.start();

                                fadeOutCover();
                            }
                        }
                    });
                    // Looping is off, so the invitation closes itself when the clip ends once: the
                    // player and ringtone are released and the activity finishes.
                    videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (videoPlayer == null) {
                                return;
                            }

                            videoPlayer.stop();
                            videoPlayer.reset();
                            videoPlayer.release();
                            videoPlayer = null;

                            if (textureView != null) {
                                textureView.setVisibility(View.GONE);
                            }
                            releaseRing();

                            finish();
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no cover URL the avatar stands in as the cover; a cover URL is decoded at 720x1280.
     */
    private void loadCover() {
        if (TextUtils.isEmpty(coverUrl)) {
            GlideApp.with(this).load(avatarUrl).into(ivCover);
        } else {
            GlideApp.with(this).load(coverUrl).override(720, 1280).into(ivCover);
        }
        showCover();
    }

    private void showCover() {
        if (ivCover != null) {
            try {
                ivCover.animate().alpha(1.f).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fadeOutCover() {
        if (ivCover != null) {
            try {
                ivCover.animate().alpha(0.f).setDuration(600).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopVideo() {
        if (videoPlayer == null) {
            finish();
            return;
        }

        try {
            videoPlayer.stop();
            videoPlayer.reset();
            videoPlayer.release();
            videoPlayer = null;

            if (textureView != null) {
                textureView.setVisibility(View.GONE);
            }
            releaseRing();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface is created before playVideo runs, because playVideo reads the field when it
        // binds the new player.
        this.surface = new Surface(surface);
        playVideo(videoUrl);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Surface oldSurface = this.surface;
        this.surface = null;
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.stop();
            }
            videoPlayer.release();
            videoPlayer = null;
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}

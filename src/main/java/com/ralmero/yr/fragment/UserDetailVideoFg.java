/*
 * Shows a user's profile over a full-screen looping background video and lets the viewer call,
 * chat with, report, follow or blacklist that user. onInitView reads the profile bean from the
 * arguments written by newInstance, then attaches three presenters, registers a blacklist
 * callback, fills the views and waits for the TextureView surface before it creates the
 * MediaPlayer. Playback starts only when both the resumed flag (kept by onResume/onPause) and the
 * videoReady flag (set once the player is prepared) are true, so whichever event comes second
 * starts the video. The "more" menu needs blackState, which is fetched on the first tap and then
 * kept current locally by follow results, the blacklist callback and RefreshFollowStateEvent.
 * Blacklist changes are sent as IM tasks, and their results come back through ChatMsgReceiver,
 * which then records them through a presenter.
 */
package com.ralmero.yr.fragment;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dalmelia.msg.blacklist.DeleteBlacklistTask;
import com.dalmelia.msg.blacklist.SaveBlacklistTask;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.BlackStateBean;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.ReportAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.bean.ZhiLiaoCommonBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshFollowStateEvent;
import com.ralmero.yr.presenter.BlackStatePresenterImpl;
import com.ralmero.yr.presenter.FollowUserPresenterImpl;
import com.ralmero.yr.presenter.SaveBlackRecordPresenterImpl;
import com.ralmero.yr.utils.CheckChatUtils;
import com.ralmero.yr.widget.CustomTypeEnum;
import com.ralmero.yr.widget.OnlineStatusView;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the three presenter view contracts, so each presenter attached in initPresenter
 * reports its results to the matching callbacks near the end of the class.
 */
public class UserDetailVideoFg extends BaseFragment
        implements AppContract.FollowUserView, AppContract.BlackStateView, AppContract.SaveBlackRecordView {

    @BindView(R.id.iv_pause)
    public ImageView ivPause;
    @BindView(R.id.riv_avatar)
    public RoundedImageView rivAvatar;
    @BindView(R.id.iv_sex)
    public ImageView ivSex;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_age)
    public TextView tvAge;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_price_video)
    public TextView tvPriceVideo;
    @BindView(R.id.online_view)
    public OnlineStatusView onlineView;
    @BindView(R.id.texture_view)
    public TextureView textureView;
    @BindView(R.id.iv_cover)
    public ImageView ivCover;
    @BindView(R.id.iv_more)
    public ImageView ivMore;
    @BindView(R.id.views_status)
    public View viewStatus;

    /**
     * Stays null until the first successful fetch. getJudgeState() == 0 is read as "not
     * blacklisted" and getFollowState() == 1 as "following" by the menu and the click handlers.
     */
    public BlackStateBean blackState;
    public ItemBottomSheet bottomSheet;
    /**
     * Comes from the fragment arguments. If it is missing, onInitView finishes the host activity
     * and sets nothing else up.
     */
    public ZhiLiaoCommonBean userBean;
    public FollowUserPresenterImpl followPresenter;
    public BlackStatePresenterImpl blackStatePresenter;
    public SaveBlackRecordPresenterImpl saveBlackRecordPresenter;

    /**
     * Created when the TextureView surface becomes available. It is released and set back to null
     * when the surface is destroyed or the view is destroyed.
     */
    public MediaPlayer mediaPlayer;
    /**
     * True between onResume and onPause. Together with videoReady it decides whether
     * startPlayerIfReady may start playback.
     */
    public boolean resumed;
    public boolean videoReady;
    /**
     * Wraps the TextureView's SurfaceTexture for the player. It is owned here and released
     * together with the player.
     */
    public Surface surface;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_user_detail_video;
    }

    /**
     * Stores the bean as a Serializable under "key_data", the same key onInitView reads back.
     */
    public static UserDetailVideoFg newInstance(ZhiLiaoCommonBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("key_data", bean);
        UserDetailVideoFg fragment = new UserDetailVideoFg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isLazyLoadEnable() {
        return false;
    }

    @Override
    public void onInitView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userBean = (ZhiLiaoCommonBean) arguments.getSerializable("key_data");
        }
        // Returns before initPresenter, so no presenters, callback registration or video listener
        // exist for a fragment without data.
        if (userBean == null) {
            getActivity().finish();
            return;
        }

        initPresenter();
        // Registration is paired with the removal in onDestroyView.
        ChatMsgReceiver.addBlackListCallback(blackListCallback);
        bindUserInfo();
        initBackgroundVideo();
    }

    /**
     * This is an EventBus subscriber, so it only receives posts while the fragment is registered.
     */
    @Subscribe
    public void onRefreshFollowState(RefreshFollowStateEvent event) {
        if (getActivity() == null || getActivity().isFinishing() || userBean == null) {
            return;
        }
        // The follow state changes only after blackState has been fetched. Until then, the next
        // fetch returns the current server state anyway.
        if (event.getUid() == userBean.getId() && blackState != null) {
            blackState.setFollowState(event.getFollowState());
        }
    }

    @Override
    public void onInitLazyData() {
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // ImmersionBar is configured only while the activity is alive and the status-bar
        // placeholder view is bound.
        if (getActivity() != null && !getActivity().isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(false, 0.2f)
                    .init();
        }
    }

    @OnClick({R.id.iv_video, R.id.iv_siliao, R.id.iv_more, R.id.iv_audio, R.id.iv_back, R.id.riv_avatar, R.id.texture_view})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                if (userBean == null) return;
                // Checks the blacklist state before anything else. Only a user who is not
                // blacklisted goes on to checkAndCall, which is given the video price per minute.
                CheckChatUtils.checkBlackState(getActivity(), userBean.getImId(), ChannelType.VIDEO,
                        new CheckChatUtils.BlackStateListener() {
                            @Override
                            public void onBlackState(boolean blacklisted) {
                                if (!blacklisted) {
                                    CheckChatUtils.checkAndCall(getActivity(), userBean.getYxId(), ChannelType.VIDEO,
                                            userBean.getId(), userBean.getImId(), 1, userBean.getVideoAmount(), true,
                                            new CheckChatUtils.NotOnlineListener() {
                                                @Override
                                                public void onNotOnline(int onlineState) {
                                                    // This callback can arrive after the user has left,
                                                    // so the prompt is shown only while the activity is
                                                    // still alive.
                                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                                        CheckChatUtils.showMatchPromptDialog(getActivity());
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                break;
            case R.id.iv_audio:
                if (userBean == null) return;
                // This branch mirrors the video branch but passes the audio channel and the voice
                // price.
                CheckChatUtils.checkBlackState(getActivity(), userBean.getImId(), ChannelType.AUDIO,
                        new CheckChatUtils.BlackStateListener() {
                            @Override
                            public void onBlackState(boolean blacklisted) {
                                if (!blacklisted) {
                                    CheckChatUtils.checkAndCall(getActivity(), userBean.getYxId(), ChannelType.AUDIO,
                                            userBean.getId(), userBean.getImId(), 1, userBean.getVoiceAmount(), true,
                                            new CheckChatUtils.NotOnlineListener() {
                                                @Override
                                                public void onNotOnline(int onlineState) {
                                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                                        CheckChatUtils.showMatchPromptDialog(getActivity());
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                break;
            case R.id.iv_siliao:
                UserMessageAct.startChat(getActivity(), userBean.getImId());
                break;
            case R.id.iv_more:
                // On the first tap the button is disabled so repeated taps cannot fire duplicate
                // fetches. Both result callbacks enable it again, and a successful fetch then
                // opens the menu itself.
                if (blackState == null) {
                    ivMore.setEnabled(false);
                    blackStatePresenter.getBlackState(userBean.getImId(), UserManager.getImId());
                } else {
                    showMoreMenu();
                }
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.riv_avatar:
                UserDetailAct.startByUid(getActivity(), userBean.getId());
                break;
            case R.id.texture_view:
                // Taps are ignored until onPrepared has set videoReady. Each tap toggles playback
                // and shows or hides the pause icon to match.
                if (videoReady && mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        ivPause.setVisibility(View.VISIBLE);
                    } else {
                        mediaPlayer.start();
                        ivPause.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each presenter gets this fragment as its view, so its asynchronous results come back through
     * the contract callbacks.
     */
    public final void initPresenter() {
        followPresenter = new FollowUserPresenterImpl();
        followPresenter.attachView(this);
        blackStatePresenter = new BlackStatePresenterImpl();
        blackStatePresenter.attachView(this);
        saveBlackRecordPresenter = new SaveBlackRecordPresenterImpl();
        saveBlackRecordPresenter.attachView(this);
    }

    public final void bindUserInfo() {
        if (userBean != null) {
            tvPrice.setText(userBean.getVoiceAmount() + "钻/分钟");
            tvPriceVideo.setText(userBean.getVideoAmount() + "钻/分钟");
            tvNickname.setText(userBean.getNickname());
            tvAge.setText(userBean.getAge() + "");
            // A sex value of 1 shows the male icon, and every other value shows the female icon.
            if (userBean.getSex() == 1) {
                ivSex.setImageResource(R.mipmap.icon_male);
            } else {
                ivSex.setImageResource(R.mipmap.icon_female);
            }

            setImage(rivAvatar, userBean.getAvatar());
            setImage(ivCover, userBean.getBackgroundPic());

            // Online states 1, 2 and 3 map to online, busy and offline. Any other value falls back
            // to online.
            int status = userBean.getOnlineState();
            switch (status) {
                case 1:
                    onlineView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_ONLINE);
                    break;
                case 2:
                    onlineView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_BUSY);
                    break;
                case 3:
                    onlineView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_OFFLINE);
                    break;
                default:
                    onlineView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_ONLINE);
            }
        }
    }

    public final void initBackgroundVideo() {
        // Without a video URL no surface listener is installed, so the cover image stays as a
        // static background and videoReady stays false.
        if (userBean == null || TextUtils.isEmpty(userBean.getBackgroundVideo())) {
            return;
        }

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                UserDetailVideoFg.this.surface = new Surface(surface);
                if (ivCover != null) {
                    // Keeps the cover image opaque while the video prepares, so nothing blank
                    // shows behind the buttons.
                    ivCover.animate().alpha(1f).start();
                }

                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(userBean.getBackgroundVideo());
                    mediaPlayer.setSurface(UserDetailVideoFg.this.surface);
                    // prepareAsync returns at once. Playback setup continues in onPrepared, which
                    // resizes the view and then tries to start.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (textureView != null) {
                                // Set only while the view is still bound, so a prepare that
                                // finishes after the view is gone never enables playback.
                                videoReady = true;

                                int viewHeight = ScreenUtils.getScreenHeight();
                                int viewWidth = ScreenUtils.getScreenWidth();
                                int mediaWidth = mp.getVideoWidth();
                                int mediaHeight = mp.getVideoHeight();
                                float viewRatio = 1.0f * ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth();
                                float mediaRatio = 1.0f * mp.getVideoHeight() / mp.getVideoWidth();
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();
                                if (mediaRatio < viewRatio) {
                                    params.height = (int) (viewWidth * mediaRatio);
                                    params.width = viewWidth;
                                } else {
                                    params.width = (int) (viewHeight / mediaRatio);
                                    params.height = viewHeight;
                                }

                                // Worked example with a 1080x2340 screen and a 720x1280 video:
                                // scaleX is 1.5 and scaleY is about 1.83.
                                float scaleX = viewWidth * 1.0f / mediaWidth;
                                float scaleY = viewHeight * 1.0f / mediaHeight;

                                // Scale the video to fill the screen, cropping around the centre
                                Matrix matrix = new Matrix();
                                // Taking the larger factor makes the video cover the screen in
                                // both directions. In the example, 1.83 scales the 720 width to
                                // about 1316, so about 118 pixels are cropped on each side.
                                float scale = Math.max(scaleX, scaleY);
                                // preScale first undoes TextureView's default stretch back to the
                                // native 720x1280 size, and this translate centres that frame.
                                // postScale then enlarges it around the screen centre.
                                matrix.preTranslate((viewWidth - mediaWidth) / 2, (viewHeight - mediaHeight) / 2);
                                matrix.preScale(mediaWidth * 1.0f / viewWidth, mediaHeight * 1.0f / viewHeight);
                                matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                                // The view itself always ends up screen-sized, and the matrix
                                // alone decides how the video fills it.
                                params.width = viewWidth;
                                params.height = viewHeight;
                                textureView.setLayoutParams(params);
                                textureView.setTransform(matrix);
                                textureView.postInvalidate();

                                // Starts only if the fragment is resumed. Otherwise onResume
                                // starts it later.
                                startPlayerIfReady();

                                if (ivCover != null) {
                                    // Fades the cover out over 350 ms so the video shows through
                                    // once it is ready.
                                    ivCover.animate().alpha(0f).setDuration(350).start();
                                }
                            }
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // follow it with a completion callback. Clearing videoReady makes
                            // later taps and resumes ignore the player.
                            videoReady = false;
                            ToastUtils.showShort("视频播放出错");
                            return true;
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Frees the surface and the player together. Returning true lets TextureView
                // release the SurfaceTexture itself.
                if (UserDetailVideoFg.this.surface != null) {
                    UserDetailVideoFg.this.surface.release();
                }
                UserDetailVideoFg.this.surface = null;
                videoReady = false;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // The listeners are cleared before release, so no late prepare or error
                    // callback touches a released player.
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.setOnErrorListener(null);
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Loads through Glide bound to this fragment's lifecycle and shows a gray colour while loading
     * or when the load fails.
     */
    public final void setImage(ImageView imageView, String url) {
        GlideApp.with(this)
                .load(url)
                .placeholder(R.color.gray7)
                .error(R.color.gray7)
                .into(imageView);
    }

    /**
     * Called from both onResume and onPrepared. The isPlaying check stops a second call from
     * restarting a video that is already running.
     */
    public final void startPlayerIfReady() {
        if (!resumed || !videoReady || mediaPlayer == null || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        if (ivPause != null) {
            ivPause.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses only a prepared, playing player, and shows the pause icon so the user can tap to
     * resume.
     */
    public final void pausePlayback() {
        if (videoReady && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (ivPause != null) {
                ivPause.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The surface is released only when a player still exists. If onSurfaceTextureDestroyed
     * already ran, both are null and this does nothing.
     */
    public void releasePlayer() {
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

    @Override
    public void onResume() {
        super.onResume();
        // The flag must be set before startPlayerIfReady, or that call would return without
        // starting.
        resumed = true;
        startPlayerIfReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first so a prepare that finishes while paused does not start playback in the
        // background.
        resumed = false;
        pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is removed so blacklist results no longer reach this fragment after its
        // views are gone.
        ChatMsgReceiver.removeBlackListCallback(blackListCallback);
        releasePlayer();
    }

    /**
     * The labels come from the current blackState, so each opening offers the opposite of the
     * present blacklist and follow state. Every action dismisses the sheet itself.
     */
    public final void showMoreMenu() {
        ItemBottomSheet.BottomSheetBuilder builder = new ItemBottomSheet.BottomSheetBuilder();
        bottomSheet = builder
                .addItem(blackState.getJudgeState() == 0 ? "拉黑" : "取消拉黑", () -> onBlacklistClick())
                .addItem("举报", () -> onReportClick())
                .addItem(blackState.getFollowState() == 1 ? "取消关注" : "关注", () -> onFollowClick())
                .setTitle("")
                .build();
        bottomSheet.show(getChildFragmentManager(), "ItemBottomSheet");
    }

    private void onBlacklistClick() {
        bottomSheet.dismissSheet(false);
        // Only adding a user to the blacklist asks for confirmation. Removal is sent at once.
        if (blackState.getJudgeState() == 0) {
            showBlacklistConfirm();
        } else {
            sendDeleteBlacklist();
        }
    }

    public final void showBlacklistConfirm() {
        // The save task is sent only from the confirm button, and cancelling sends nothing.
        CommonHintDialog dialog = new CommonHintDialog.Builder(getActivity())
                .setContent("拉黑后，您将收不到对方消息，确认要拉黑吗？")
                .setConfirmText("确认拉黑")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        sendSaveBlacklist();
                    }
                })
                .create();
        dialog.show();
    }

    private void onReportClick() {
        ReportAct.startReport(getActivity(), userBean.getId());
        bottomSheet.dismissSheet(false);
    }

    private void onFollowClick() {
        bottomSheet.dismissSheet(false);
        // Sends the opposite of the current state: 0 to unfollow when following, and 1 to follow
        // otherwise.
        if (blackState.getFollowState() == 1) {
            followPresenter.followUser(userBean.getId(), 0);
        } else {
            followPresenter.followUser(userBean.getId(), 1);
        }
    }

    /**
     * Nothing is returned here. The outcome arrives through blackListCallback, which matches it by
     * IM id.
     */
    public final void sendSaveBlacklist() {
        SaveBlacklistTask task = new SaveBlacklistTask(userBean.getImId());
        IMClient.getInstance().sendMsg(task);
    }

    public final void sendDeleteBlacklist() {
        DeleteBlacklistTask task = new DeleteBlacklistTask(userBean.getImId());
        IMClient.getInstance().sendMsg(task);
    }

    /**
     * Type 1 records a blacklist and type 2 a removal. The call is skipped when the uid is 0 or
     * the presenter was never created.
     */
    public final void saveBlackRecord(long uId, int type) {
        if (uId != 0 && saveBlackRecordPresenter != null) {
            saveBlackRecordPresenter.saveBlackRecord(uId, type);
        }
    }

    /**
     * Success handlers act only for this profile's IM id and only while resumed, so results for
     * other users or for a backgrounded page are ignored. Failure toasts check only the resumed
     * flag.
     */
    public ChatMsgReceiver.OnBlackListCallback blackListCallback = new ChatMsgReceiver.OnBlackListCallback() {
        @Override
        public void onSaveSuccess(long imId) {
            if (userBean != null && imId == userBean.getImId() && resumed) {
                ToastUtils.showShort("拉黑成功");
                if (blackState != null) {
                    // Updating the cached state locally flips the menu label without another
                    // fetch.
                    blackState.setJudgeState(1);
                }
                saveBlackRecord(userBean.getId(), 1);
            }
        }

        @Override
        public void onSaveFail(int errorCode) {
            if (resumed) {
                ToastUtils.showShort("拉黑失败，请重试");
            }
        }

        @Override
        public void onDeleteSuccess(long imId) {
            if (userBean != null && imId == userBean.getImId() && resumed) {
                ToastUtils.showShort("取消拉黑成功");
                if (blackState != null) {
                    blackState.setJudgeState(0);
                }
                saveBlackRecord(userBean.getId(), 2);
            }
        }

        @Override
        public void onDeleteFail(int errorCode) {
            if (resumed) {
                ToastUtils.showShort("取消拉黑失败，请重试");
            }
        }

        @Override
        public void onState(int errorCode) {
        }
    };

    @Override
    public void onFollowUserSuccess(int followType) {
        // A followType of 0 or 1 updates the cached state so the next menu shows the opposite
        // action. Other values change nothing.
        if (followType == 0) {
            ToastUtils.showShort("取消关注成功");
            blackState.setFollowState(0);
        } else if (followType == 1) {
            ToastUtils.showShort("关注成功");
            blackState.setFollowState(1);
        }
    }

    @Override
    public void onFollowUserFailure(int errorCode, String errMsg) {
    }

    @Override
    public void onGetBlackStateSuccess(BlackStateBean bean) {
        // The fetched state is cached, so later taps on "more" open the menu directly.
        blackState = bean;
        showMoreMenu();
        ivMore.setEnabled(true);
    }

    @Override
    public void onGetBlackStateFailure(int errorCode, String errMsg) {
        ivMore.setEnabled(true);
    }

    @Override
    public void onSaveBlackRecordSuccess() {
    }

    @Override
    public void onSaveBlackRecordFailure(int errorCode, String errMsg) {
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }
}

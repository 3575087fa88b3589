/*
 * Runs the caller's side of a call on the shared engine. Three static launchers choose the mode: a
 * direct dial, matching, or a game with no call yet. onCreate reads the extras, builds the audio
 * or video helper, and then dials or requests a match. callingDelegate receives engine events: the
 * call is established when the peer joins, and ended or moved to the next match on hang-up,
 * rejection or busy. Games run as fragments in fl_container; isCallEstablished, isGameShow and
 * gameType decide how a hang-up, a pause or a finished game is handled.
 */
package com.netease.nim.avchatkit2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.biz.AVChatProfile2;
import com.netease.nim.avchatkit2.common.activity.UI;
import com.netease.nim.avchatkit2.controller.AVChatSoundPlayer2;
import com.netease.nim.avchatkit2.ext.AVChatContract;
import com.netease.nim.avchatkit2.ext.MatchingPresenterImpl;
import com.netease.nim.avchatkit2.model.NERTCCallingDelegate;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.model.bean.ControlBean;
import com.netease.nim.avchatkit2.model.impl.NERTCVideoCallImpl;
import com.netease.nim.avchatkit2.model.bean.MatchingResponseBean;
import com.netease.nim.avchatkit2.model.bean.ZhiLingShowBean;
import com.netease.nim.avchatkit2.ui.fragment.NetGameFragment2;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.baselib.base.UserManager;
import com.dalmelia.impl.ImUIKit;
import com.ralmero.baselib.entity.ChatFinishedBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.widget.gift.GiftsPopDialog;
import com.ralmero.baselib.widget.instruction.InstructionDialog;
import com.ralmero.baseres.utils.GameAvcahtUtils;
import com.ralmero.drawguess.ui.DrawGuessFg;
import com.ralmero.drawguess.utils.DrawGuessOptActHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pb_msg_game_scene.GameScene;

/**
 * Outgoing call screen for audio and video calls, the caller's twin of
 * AVChatIncomingCallActivity2: it dials the peer, waits for the peer to join the channel, and
 * hosts the gomoku and draw-guess fragments in fl_container. In matching mode it dials one
 * matched anchor after the other until a call is established or the user stops.
 */
public class AVChatOutgoingCallActivity2 extends UI implements AVChatOutgoingCallVideoUI2.TouchZoneCallback,
        AVChatContract.MatchingView {

    private static final String TAG = "AVChatOutgoingActivity";

    /**
     * Extra keys shared by the launchers and parseIntent; any key a launcher does not set falls
     * back to parseIntent's default.
     */
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_DISPLAY_NAME = "KEY_DISPLAY_NAME";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_IM_ID = "KEY_IM_ID";
    private static final String KEY_UID = "KEY_UID";
    private static final String KEY_SELF_CALL_TYPE = "KEY_SELF_CALL_TYPE";
    private static final String KEY_PRICE = "KEY_PRICE";
    private static final String KEY_IS_MATCHING = "KEY_IS_MATCHING";
    private static final String KEY_IS_FROM_GAME = "KEY_IS_FROM_GAME";
    /**
     * A gameType of 1 selects the gomoku fragment and 2 the draw-guess fragment throughout this
     * screen; any other value, such as the default 0, matches neither.
     */
    public static final String KEY_GAME_TYPE = "key_game_type";
    public static final String KEY_IS_GAME_HOST = "key_is_game_host";

    /**
     * True while the screen runs in matching mode; the video helper clears it when the user stops
     * matching or hangs up, so that a hang-up does not load the next match.
     */
    public static boolean isMatching;

    /**
     * The engine shared with the helpers and the game fragments; callingDelegate is added to it in
     * onCreate and removed in onDestroy.
     */
    private NERTCVideoCall nertcVideoCall;
    private View root;
    private View audioRoot;
    private View videoRoot;
    private View surfaceRoot;
    private TextView tvDiamondHint;
    private AVChatOutgoingCallAudioUI2 audioUI;
    private AVChatOutgoingCallVideoUI2 videoUI;
    /**
     * Created only in matching mode; loadMatchData does nothing while it is null.
     */
    private MatchingPresenterImpl matchingPresenter;
    /** Uids of the anchors already dialled in this matching session. */
    private final List<Long> matchedUids = new ArrayList<>();

    /**
     * Defaults to video when the intent carries no call type, as with the game launcher;
     * requestVideoCallInGame may change it later.
     */
    private ChannelType channelType;
    private String receiverAccount;
    private String receiverName;
    private String receiverAvatar;
    /**
     * receiverImId identifies the peer to the engine and in chat messages; receiverUid is used for
     * gifts, games and the rating screen.
     */
    private long receiverImId;
    private long receiverUid;
    private int source;
    private int selfCallType;
    private int price;
    private long zhiLingUid;

    /**
     * Set by onCallEstablished and cleared in afterHangup. It gates video pause and resume, the
     * diamond hint, and whether finishGame closes only the game or the whole screen.
     */
    private boolean isCallEstablished;
    private boolean isFromGame;
    private boolean isGameHost;
    private int gameType;
    private NetGameFragment2 gomokuFragment;
    private DrawGuessFg drawGuessFg;
    /**
     * True while a game fragment is shown over the call; onPause then keeps video running, and
     * backGame does nothing.
     */
    private boolean isGameShow;

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source,
                                    long imId, int selfCallType, int price) {
        // The static flag is reset before starting, because it outlives earlier screens.
        isMatching = false;
        Intent intent = new Intent(context, AVChatOutgoingCallActivity2.class);
        // NEW_TASK lets a non-activity context start the screen; SINGLE_TOP reuses the screen when
        // it is already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_DISPLAY_NAME, displayName);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_IM_ID, imId);
        intent.putExtra(KEY_SELF_CALL_TYPE, selfCallType);
        intent.putExtra(KEY_PRICE, price);
        context.startActivity(intent);
    }

    public static void outgoingCallMatching(Context context) {
        isMatching = true;
        Intent intent = new Intent(context, AVChatOutgoingCallActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Matching always uses video and carries no peer; each peer comes from the matching
        // presenter.
        intent.putExtra(KEY_CALL_TYPE, ChannelType.VIDEO.getValue());
        intent.putExtra(KEY_IS_MATCHING, true);
        context.startActivity(intent);
    }

    /**
     * Opens the screen straight into a game with the peer, without a call: the call can be
     * requested from inside the game.
     */
    public static void outgoingCallGame(Context context, int uid, String yxId, long imId, int gameType, boolean isGameHost) {
        isMatching = false;
        Intent intent = new Intent(context, AVChatOutgoingCallActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_ACCOUNT, yxId);
        intent.putExtra(KEY_IM_ID, imId);
        // The uid is widened to long because parseIntent reads it with getLongExtra, which would
        // return the default 0 for an int extra.
        intent.putExtra(KEY_UID, (long) uid);
        intent.putExtra(KEY_GAME_TYPE, gameType);
        intent.putExtra(KEY_IS_GAME_HOST, isGameHost);
        intent.putExtra(KEY_IS_FROM_GAME, true);
        context.startActivity(intent);
    }

    /**
     * Receives engine events for this screen while it is registered. Callbacks that end or change
     * the call check isDestroyed (onCallEstablished does so itself), so a late event does nothing
     * on a closed screen.
     */
    private final NERTCCallingDelegate callingDelegate = new NERTCCallingDelegate() {
        @Override
        public void onUserEnter(long uid) {
            // Only the peer joining the channel establishes the call.
            if (UserManager.getImId() != uid) {
                onCallEstablished();
            }
        }

        @Override
        public void onUserHangup(long uid) {
            if (!isDestroyed() && UserManager.getImId() != uid) {
                // Each ending from the peer's side goes through hangUpByOther with its own code (0
                // here, 5 for a rejection, 6 for busy), so that matching mode can move on to the
                // next anchor.
                hangUpByOther(0);
            }
        }

        @Override
        public void onRejectByUserId(long uid) {
            if (!isDestroyed()) {
                ToastUtils.showShort(R.string.avchat_be_rejected);
                hangUpByOther(5);
            }
        }

        @Override
        public void onUserBusy(long uid) {
            if (!isDestroyed()) {
                hangUpByOther(6);
            }
        }

        @Override
        public void onCancelByUserId(long uid) {
        }

        @Override
        public void onCallOverNotify(CallOverBean overBean) {
            if (!isDestroyed()) {
                // The server's call-over notice ends the call through manualHangUp, which loads no
                // further match.
                manualHangUp(2);
            }
        }

        @Override
        public void onInvitedByUser(InviteParam inviteParam) {
        }

        @Override
        public void afterHangup(int code) {
            if (isDestroyed()) {
                return;
            }
            // The ring is stopped and the call marked as not established before the matching
            // check, so both happen in every mode.
            AVChatSoundPlayer2.instance().stop();
            setCallEstablished(false);
            // While matching, the video helper goes on to the next anchor.
            if (isMatching) {
                return;
            }
            // Without a running game the screen closes. With one, its call buttons are reset and
            // the game is shown again with isCallOver set to true.
            if (isGameEnd()) {
                finish();
            } else {
                resetGameAVChatBtn();
                if (!isGameShow()) {
                    backGame(true);
                }
            }
        }

        /**
         * The engine ends the call itself on a time-out (it cancels an unanswered dial and hangs
         * up a silent call), so this only tells the user.
         */
        @Override
        public void timeOut(int reason) {
            // Only reason 0 shows the no-answer hint; other reasons pass silently.
            if (!isDestroyed() && reason == 0) {
                ToastUtils.showShort(R.string.avchat_no_pick_up);
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
        }

        @Override
        public void onAudioAvailable(long uid, boolean available) {
        }

        @Override
        public void onCameraAvailable(long uid, boolean available) {
            // Only the peer's camera matters, and only in a video call with a video helper; the
            // local user's events and audio calls are ignored.
            if (UserManager.getImId() == uid || channelType != ChannelType.VIDEO || videoUI == null) {
                return;
            }
            if (available) {
                videoUI.peerVideoOn();
            } else {
                videoUI.peerVideoOff();
            }
            if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded() && gomokuFragment.isVisible()) {
                // The game fragment takes the inverted flag: true there means the peer's video is
                // off.
                gomokuFragment.changeOtherVideoUI(!available);
            } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded() && drawGuessFg.isVisible()) {
                drawGuessFg.changeOtherVideoUI(!available);
            }
        }

        @Override
        public void onControlCommand(ControlBean bean) {
        }

        /** The caller ended an established call: the app's rating screen follows (SessionEventListener.onChatFinished). */
        @Override
        public void onCallOverComment() {
            // Whole minutes, truncated: 150 000 ms since getCreateTime gives 2, and a create time
            // of 0 gives 0. getCreateTime is compared against SystemClock.elapsedRealtime here, so
            // it must use that clock.
            long minutes = nertcVideoCall.getCreateTime() == 0 ? 0 : (SystemClock.elapsedRealtime() - nertcVideoCall.getCreateTime()) / 60000;
            ImUIKit.getSessionEventListener().onChatFinished(AVChatOutgoingCallActivity2.this, new ChatFinishedBean(channelType.getValue(),
                    String.valueOf(receiverUid), nertcVideoCall.getImChannelName(), minutes, nertcVideoCall.getChatedDiamond()));
        }

        @Override
        public void onLeaveChannel(int status) {
        }

        @Override
        public void onJoinChannel(int status, long cId, long uid) {
        }

        @Override
        public void onLogout(int status) {
            AVChatSoundPlayer2.instance().stop();
            // The app's logout runs before the hang-up, and the ring is stopped first so that it
            // does not outlast the session.
            AVChatKit2.getAvChatOptions().logout(AVChatOutgoingCallActivity2.this);
            manualHangUp(2);
        }
    };

    /**
     * Handed to the draw-guess fragment in toGame so the game can drive the call; every method
     * forwards to this screen or to the engine.
     */
    private final DrawGuessOptActHelper drawGuessOptActHelper = new DrawGuessOptActHelper() {
        @Override
        public void setupLocalView(NERtcVideoView surfaceView) {
            nertcVideoCall.setupLocalView(surfaceView);
        }

        @Override
        public void setupRemoteView(NERtcVideoView surfaceView, long accId) {
            nertcVideoCall.setupRemoteView(surfaceView, accId);
        }

        @Override
        public void toggleCamera() {
            AVChatOutgoingCallActivity2.this.toggleCamera();
        }

        @Override
        public boolean isCallEstablished() {
            return AVChatOutgoingCallActivity2.this.isCallEstablished();
        }

        @Override
        public boolean isEnableCamera() {
            return nertcVideoCall.isEnableCamera();
        }

        @Override
        public boolean isMute() {
            return nertcVideoCall.isMute();
        }

        @Override
        public boolean isPeerVideoOff() {
            return AVChatOutgoingCallActivity2.this.isPeerVideoOff();
        }

        @Override
        public void requestVideoCallInGame(ChannelType type, String yxId, long imId, long uid, int price) {
            AVChatOutgoingCallActivity2.this.requestVideoCallInGame(type, yxId, imId, uid, price);
        }

        @Override
        public void toggleMic() {
            AVChatOutgoingCallActivity2.this.toggleMic();
        }

        @Override
        public void changeCamera() {
            AVChatOutgoingCallActivity2.this.changeCamera();
        }

        @Override
        public void toggleVoice() {
            AVChatOutgoingCallActivity2.this.toggleVoice();
        }

        @Override
        public void setUserInfo(UserDetailBean bean, boolean isHost) {
            // Passes the game's user to setUserInfo, which keeps it only when it matches the
            // current peer.
            AVChatOutgoingCallActivity2.this.setUserInfo(bean.getYxId(), bean.getId(), bean.getImId(), bean.getAvatar(), bean.getNickname());
        }

        @Override
        public void cancelAVChatCall() {
            AVChatOutgoingCallActivity2.this.cancelAVChatCall();
        }

        @Override
        public void manualHangUp(int reason) {
            AVChatOutgoingCallActivity2.this.manualHangUp(reason);
        }

        @Override
        public void hideGuessGame(boolean isFinishGame) {
            AVChatOutgoingCallActivity2.this.hideGuessGame(isFinishGame);
        }

        @Override
        public void finishGame() {
            AVChatOutgoingCallActivity2.this.finishGame();
        }

        @Override
        public void showGiftPop() {
            AVChatOutgoingCallActivity2.this.showGiftPop();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for GameOverEvent here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        nertcVideoCall = NERTCVideoCall.sharedInstance(this);
        // Added before dialing or matching starts, so the first engine events already reach this
        // screen.
        nertcVideoCall.addDelegate(callingDelegate);
        // Marks a call as in progress immediately, before the setup below; the setAVChatting(true)
        // at the end sets it again.
        AVChatProfile2.getInstance().activityLaunched();

        root = LayoutInflater.from(this).inflate(R.layout.avchat_outgoing_call_activity2, null);
        setContentView(root);
        audioRoot = root.findViewById(R.id.avchat_audio_layout);
        videoRoot = root.findViewById(R.id.avchat_video_layout);
        surfaceRoot = root.findViewById(R.id.avchat_surface_layout);
        tvDiamondHint = root.findViewById(R.id.tv_diamond_hint);

        // parseIntent must run before initAVChat and dial, which read channelType, isMatching, the
        // receiver and the price.
        parseIntent();
        if (isFromGame) {
            // A game launch shows neither call layout and builds no helper; a helper is built only
            // when a call is requested from inside the game.
            showLayouts(false);
            toGame(isGameHost, gameType);
        } else {
            initAVChat();
            showLayouts(true);
            if (isMatching) {
                matchingPresenter = new MatchingPresenterImpl();
                matchingPresenter.attachView(this);
                loadMatchData();
            } else {
                dial();
            }
        }
        AVChatProfile2.getInstance().setAVChatting(true);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        receiverAccount = intent.getStringExtra(KEY_ACCOUNT);
        receiverName = intent.getStringExtra(KEY_DISPLAY_NAME);
        receiverImId = intent.getLongExtra(KEY_IM_ID, 0);
        receiverUid = intent.getLongExtra(KEY_UID, 0);
        channelType = ChannelType.retrieveType(intent.getIntExtra(KEY_CALL_TYPE, ChannelType.VIDEO.getValue()));
        source = intent.getIntExtra(KEY_SOURCE, 0);
        selfCallType = intent.getIntExtra(KEY_SELF_CALL_TYPE, 0);
        price = intent.getIntExtra(KEY_PRICE, 0);
        // Also read from the extra, so it agrees with the value the launcher put on the static
        // field.
        isMatching = intent.getBooleanExtra(KEY_IS_MATCHING, false);
        isFromGame = intent.getBooleanExtra(KEY_IS_FROM_GAME, false);
        gameType = intent.getIntExtra(KEY_GAME_TYPE, 0);
        isGameHost = intent.getBooleanExtra(KEY_IS_GAME_HOST, false);
    }

    /** Builds the helper of the current channel type once; a later call only hands it the engine. */
    private void initAVChat() {
        if (channelType == ChannelType.AUDIO) {
            if (audioUI == null) {
                audioUI = new AVChatOutgoingCallAudioUI2(this, root, nertcVideoCall);
            } else {
                // An existing helper keeps its views and is only given the engine again.
                audioUI.setNertcVideoCall(nertcVideoCall);
            }
        } else {
            if (videoUI == null) {
                // The video helper receives isMatching at construction and takes this screen as
                // its TouchZoneCallback.
                videoUI = new AVChatOutgoingCallVideoUI2(this, root, nertcVideoCall, this, isMatching);
            } else {
                videoUI.setNertcVideoCall(nertcVideoCall);
            }
        }
    }

    private void showLayouts(boolean show) {
        // With show true, an audio call shows only the audio layout and any other type shows the
        // video and surface layouts; with show false, all three are hidden.
        boolean audio = show && channelType == ChannelType.AUDIO;
        boolean video = show && channelType != ChannelType.AUDIO;
        audioRoot.setVisibility(audio ? View.VISIBLE : View.GONE);
        videoRoot.setVisibility(video ? View.VISIBLE : View.GONE);
        surfaceRoot.setVisibility(video ? View.VISIBLE : View.GONE);
    }

    /** Dials receiverImId with the price of this call. */
    private void dial() {
        // The price goes to the engine before the helper dials. The helper for channelType must
        // already exist, which initAVChat ensures.
        nertcVideoCall.setPrice(price);
        if (channelType == ChannelType.AUDIO) {
            // The helper reads receiverImId from its own field, so it is set before the dial.
            audioUI.receiverImId = receiverImId;
            audioUI.doOutGoingCall(receiverAccount);
        } else {
            videoUI.receiverImId = receiverImId;
            videoUI.doOutgoingCall(receiverAccount);
        }
    }

    /** The peer joined the channel: the call runs from now on. Repeated calls do nothing. */
    private void onCallEstablished() {
        if (isCallEstablished || isDestroyed()) {
            return;
        }
        AVChatSoundPlayer2.instance().stop();
        // Clearing the flag ends matching, so a later hang-up will not load another anchor.
        isMatching = false;
        // The time base is set only when it is still 0, so a repeated establish does not move the
        // call's start time.
        if (nertcVideoCall.getTimeBase() == 0) {
            nertcVideoCall.setTimeBase(SystemClock.elapsedRealtime());
        }
        isCallEstablished = true;
        nertcVideoCall.setIsCallEstablish(new AtomicBoolean(true));
        if (channelType == ChannelType.AUDIO) {
            audioUI.showAudioInitLayout();
            audioUI.showGiftIcon();
            // The game icons show only when no game is running.
            audioUI.setGameIconShow(isGameEnd());
            audioUI.setGuessGameIconShow(isGameEnd());
        } else {
            videoUI.setMatchingViewVisible(false);
            videoUI.hiddenCircleProgressBar();
            // The local user goes in the small view and the peer in the large one.
            videoUI.initSmallSurfaceView(UserManager.getImId());
            videoUI.initLargeSurfaceView(receiverImId);
            videoUI.showVideoInitLayout();
            videoUI.showGiftIcon();
            videoUI.setGameIconShow(isGameEnd());
            videoUI.setGuessGameIconShow(isGameEnd());
        }
        // AUDIO keeps its own value and anything else becomes VIDEO's value, for the game's
        // callAgree.
        int type = channelType == ChannelType.AUDIO ? ChannelType.AUDIO.getValue() : ChannelType.VIDEO.getValue();
        // A game already open learns that the call was answered; in a video call it also shows the
        // peer's video.
        if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded()) {
            if (channelType == ChannelType.VIDEO) {
                gomokuFragment.showVideo(receiverImId, false, false);
            }
            gomokuFragment.callAgree(false, type);
        } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded()) {
            if (channelType == ChannelType.VIDEO) {
                drawGuessFg.showVideo(receiverImId, false, false);
            }
            drawGuessFg.callAgree(false, type);
        }
    }

    private void releaseUI() {
        // Only the helper of the current call type is released.
        if (channelType == ChannelType.AUDIO) {
            if (audioUI != null) {
                audioUI.releaseAudio();
            }
        } else if (videoUI != null) {
            videoUI.releaseVideo();
        }
    }

    /** The peer ended the call; while matching, the next match is dialled. */
    private void hangUpByOther(int code) {
        // The views are released before the engine hangs up.
        releaseUI();
        nertcVideoCall.hangup(code);
        if (isMatching) {
            // While still matching, the next anchor is requested right away.
            loadMatchData();
        }
    }

    public void manualHangUp(int code) {
        // Unlike hangUpByOther, this never loads another match.
        releaseUI();
        nertcVideoCall.hangup(code);
    }

    /** Cancels a call that the peer has not answered yet (the end signal goes to the peer). */
    public void cancelAVChatCall() {
        releaseUI();
        nertcVideoCall.cancel();
    }

    /**
     * ***************************** matching ********************************
     */

    public void loadMatchData() {
        // Nothing happens outside matching mode or while the screen is closing.
        if (matchingPresenter == null || isFinishing()) {
            return;
        }
        if (videoUI != null) {
            // The progress ring stays hidden until onGetMatchingDataSuccess shows it again with
            // the next anchor's avatar.
            videoUI.hiddenCircleProgressBar();
        }
        // A copy of the uids dialled so far is passed, so later additions do not change the list
        // already handed over. After dialling anchors 7 and 9, the request gets [7, 9].
        matchingPresenter.getMatchingData(new ArrayList<>(matchedUids));
    }

    @Override
    public void onGetMatchingDataSuccess(MatchingResponseBean bean) {
        // A result that arrives after matching stopped, or while the screen is closing, is
        // dropped.
        if (isFinishing() || !isMatching) {
            return;
        }
        // No anchor (a null result or an imId of 0) shows a "no one to match, try later" toast and
        // closes the screen.
        if (bean == null || bean.getImId() == 0) {
            ToastUtils.showShort("暂无可匹配的用户，请稍后再试");
            finish();
            return;
        }
        // The uid is recorded before dialing, so the next request carries it.
        matchedUids.add(bean.getUid());
        receiverAccount = bean.getYxId();
        receiverImId = bean.getImId();
        receiverUid = bean.getUid();
        receiverName = bean.getNickname();
        receiverAvatar = bean.getAvatar();
        // Matching always dials at the anchor's video price.
        price = bean.getVideoPrice();
        videoUI.showCircleProgressBar(bean.getAvatar());
        dial();
    }

    @Override
    public void onGetMatchingDataFailure(int code, String error) {
        // A failed request closes the screen.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * ***************************** state ********************************
     */

    public void setUserInfo(String yxId, long uid, long imId, String avatar, String nickname) {
        // Only the current peer's details are taken.
        if ((yxId != null && yxId.equals(receiverAccount)) || imId == receiverImId) {
            // Matching either the account or the imId is enough, and then all five fields are
            // replaced together.
            receiverAccount = yxId;
            receiverUid = uid;
            receiverImId = imId;
            receiverAvatar = avatar;
            receiverName = nickname;
        }
    }

    public void showAvatar(String url) {
        receiverAvatar = url;
    }

    public long getReceiverImId() {
        return receiverImId;
    }

    public void setCallEstablished(boolean callEstablished) {
        isCallEstablished = callEstablished;
    }

    public boolean isCallEstablished() {
        return isCallEstablished;
    }

    public boolean isPeerVideoOff() {
        return videoUI != null && videoUI.isPeerVideoOff();
    }

    /** Shows the low-balance hint while the balance is below two units of the call's price. */
    public void updateDiamondUI(boolean isLow) {
        if (tvDiamondHint != null) {
            // The hint shows only while a call is established, whatever isLow says.
            tvDiamondHint.setVisibility(isLow && isCallEstablished ? View.VISIBLE : View.GONE);
        }
    }

    public void setZhiLingShow(ZhiLingShowBean bean) {
        // Kept for showZhiLingPop, which opens the dialog for this uid.
        zhiLingUid = bean.getUid();
        if (videoUI != null) {
            videoUI.setZhiLingVisibility(bean.isShow());
        }
    }

    /** The command sent is handed to the app's session listener, which tells the peer in chat. */
    public void showZhiLingPop() {
        InstructionDialog dialog = InstructionDialog.newInstance(zhiLingUid);
        dialog.setSendInstructionListener((req, bean) -> com.dalmelia.impl.ImUIKit.getSessionEventListener().sendCommandMsg(receiverImId, bean));
        // Tapping outside the dialog's content opens the app's recharge screen with 0.
        dialog.setOuterClickListener(v -> com.dalmelia.impl.ImUIKit.getSessionEventListener().toRechargeDiamond(this, 0));
        dialog.show(getSupportFragmentManager(), "InstructionDialog");
    }

    /** As showZhiLingPop: the gift bought is handed to the app's session listener. */
    public void showGiftPop() {
        // The dialog is keyed by the peer's uid, while the gift message goes to the peer's imId.
        GiftsPopDialog dialog = GiftsPopDialog.newInstance(receiverUid);
        dialog.setGiftCallback((propId, gift, res) -> com.dalmelia.impl.ImUIKit.getSessionEventListener().sendGiftMsg(receiverImId, gift));
        dialog.setOuterClickListener(v -> com.dalmelia.impl.ImUIKit.getSessionEventListener().toRechargeDiamond(this, 0));
        dialog.show(getSupportFragmentManager(), "GiftsPopDialog");
    }

    public void showBagPop() {
        // The bag opens the same gift dialog.
        showGiftPop();
    }

    public void toggleMic() {
        // Goes to the helper of the current call type; with none built, nothing happens.
        if (channelType == ChannelType.VIDEO && videoUI != null) {
            videoUI.toggleMic();
        } else if (channelType == ChannelType.AUDIO && audioUI != null) {
            audioUI.toggleMic();
        }
    }

    public void toggleVoice() {
        // Uses the audio helper whenever one has been built; otherwise the engine toggles the
        // speaker directly.
        if (audioUI != null) {
            audioUI.toggleVoice();
        } else {
            nertcVideoCall.toggleSpeaker();
        }
    }

    public void toggleCamera() {
        // Does nothing without a video helper, as changeCamera below.
        if (videoUI != null) {
            videoUI.toggleCamera();
        }
    }

    public void changeCamera() {
        if (videoUI != null) {
            videoUI.changeCamera();
        }
    }

    @Override
    public void onTouch() {
    }

    /**
     * ***************************** games ********************************
     */

    public void changeGameCameraUI() {
        // This method and the next two mirror a call-control change into the game fragment of
        // gameType when that fragment is attached.
        if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded()) {
            gomokuFragment.changeCameraState();
        } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded()) {
            drawGuessFg.changeCameraState();
        }
    }

    public void changeGameMicUI() {
        if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded()) {
            gomokuFragment.changeMicState();
        } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded()) {
            drawGuessFg.changeMicState();
        }
    }

    public void changeGameVoiceUI() {
        if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded()) {
            gomokuFragment.changeVoiceState();
        } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded()) {
            drawGuessFg.changeVoiceState();
        }
    }

    public void createGomokuGame(boolean isPublic) {
        createGame(isPublic, 1);
    }

    public void createDrawGuessGame(boolean isPublic) {
        createGame(isPublic, 2);
    }

    /** Creates the game on the server and invites the peer; both game icons wait for the answer. */
    private void createGame(boolean isPublic, int type) {
        // Both ids are needed: the uid creates the game and the imId addresses the invite.
        if (receiverUid == 0 || receiverImId == 0) {
            return;
        }
        // The icons stay disabled until the server answers, so a second tap cannot create a second
        // game.
        setGameIconsEnable(false);
        GameAvcahtUtils.createGomokuGame(this, receiverUid, isPublic, type, new GameAvcahtUtils.CreateGameListener() {
            @Override
            public void onCreteGameSuccess(long gameId) {
                // gameType changes only once the game exists; the invite then goes to the peer
                // over IM.
                gameType = type;
                IMClient.getInstance().sendMsg(new GameInviteTask(receiverImId, UserManager.getImId(), type));
                setGameIconsEnable(true);
            }

            @Override
            public void onCreteGameFailure() {
                setGameIconsEnable(true);
            }
        });
    }

    private void setGameIconsEnable(boolean enable) {
        if (audioUI != null) {
            audioUI.setIvGomokuGameEnable(enable);
        }
        if (videoUI != null) {
            videoUI.setIvGomokuGameEnable(enable);
        }
    }

    /**
     * Requests a call with the game's peer from inside a game: the call helper of the requested
     * type dials, the game stays on screen.
     */
    public void requestVideoCallInGame(ChannelType type, String yxId, long imId, long uid, int price) {
        // The fields are set before initAVChat and dial, which pick the helper by channelType and
        // dial receiverImId at this price.
        channelType = type;
        receiverAccount = yxId;
        receiverImId = imId;
        receiverUid = uid;
        this.price = price;
        initAVChat();
        dial();
    }

    /** Starts a game with the peer, or resets the running game's fragment once its round ended. */
    public void toGame(boolean isHost, int type) {
        gameType = type;
        // The fragment learns the call type only for an established call; otherwise it gets -1.
        int avChatType = isCallEstablished ? channelType.getValue() : -1;
        if (type == 1) {
            // Only one game fragment exists at a time, so the other type is removed first.
            removeFragment(drawGuessFg);
            drawGuessFg = null;
            if (gomokuFragment == null) {
                gomokuFragment = NetGameFragment2.newInstance(true, receiverUid, receiverAccount, receiverImId, avChatType, isHost);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, gomokuFragment, "gomoku_game").commitAllowingStateLoss();
            } else if (gomokuFragment.isGameEnd()) {
                getSupportFragmentManager().beginTransaction().show(gomokuFragment).commitAllowingStateLoss();
                gomokuFragment.reset(isHost, avChatType);
            }
        } else if (type == 2) {
            removeFragment(gomokuFragment);
            gomokuFragment = null;
            if (drawGuessFg == null) {
                drawGuessFg = DrawGuessFg.newInstance(receiverUid, receiverAccount, receiverImId, avChatType, isHost);
                drawGuessFg.setOptActHelper(drawGuessOptActHelper);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, drawGuessFg, "guess_game").commitAllowingStateLoss();
            } else if (drawGuessFg.isGameEnd()) {
                getSupportFragmentManager().beginTransaction().show(drawGuessFg).commitAllowingStateLoss();
                drawGuessFg.reset(isHost, avChatType);
            }
        }
        if (videoUI != null) {
            // The small video render is hidden while a game covers the call.
            videoUI.setSmallRenderVisible(false);
        }
        isGameShow = true;
    }

    private void removeFragment(androidx.fragment.app.Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss does not throw after the activity has saved its state; every
            // transaction in this screen commits this way.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public boolean isGameShow() {
        return isGameShow;
    }

    /** With no game fragment attached the game counts as ended. */
    public boolean isGameEnd() {
        if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded()) {
            return gomokuFragment.isGameEnd();
        } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded()) {
            return drawGuessFg.isGameEnd();
        }
        // Reached when no fragment of gameType is attached, including gameType 0.
        return true;
    }

    /** Shows the hidden game again; isCallOver tells the game that the call has ended. */
    public void backGame(boolean isCallOver) {
        // A game that is already on screen is left alone.
        if (isGameShow) {
            return;
        }
        if (gameType == 1 && gomokuFragment != null) {
            getSupportFragmentManager().beginTransaction().show(gomokuFragment).commitAllowingStateLoss();
            // The game receives the peer's video state and whether the call is over.
            gomokuFragment.showVideo(receiverImId, isPeerVideoOff(), isCallOver);
        } else if (gameType == 2 && drawGuessFg != null) {
            getSupportFragmentManager().beginTransaction().show(drawGuessFg).commitAllowingStateLoss();
            drawGuessFg.showVideo(receiverImId, isPeerVideoOff(), isCallOver);
        }
        if (videoUI != null) {
            videoUI.setSmallRenderVisible(false);
        }
        isGameShow = true;
    }

    public void resetGameAVChatBtn() {
        if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded()) {
            gomokuFragment.setBtnNormalUI(true, -1);
        } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded()) {
            drawGuessFg.setBtnNormalUI(true, -1);
        }
        // Also hides the low-balance hint.
        updateDiamondUI(false);
    }

    public void hideGomokuGame(boolean isFinishGame) {
        if (gomokuFragment != null) {
            // Finishing removes the fragment and drops the reference; hiding keeps it so that
            // backGame can show it again.
            if (isFinishGame) {
                removeFragment(gomokuFragment);
                gomokuFragment = null;
            } else {
                getSupportFragmentManager().beginTransaction().hide(gomokuFragment).commitAllowingStateLoss();
            }
        }
        afterGameHidden(isFinishGame);
    }

    public void hideGuessGame(boolean isFinishGame) {
        if (drawGuessFg != null) {
            if (isFinishGame) {
                removeFragment(drawGuessFg);
                drawGuessFg = null;
            } else {
                getSupportFragmentManager().beginTransaction().hide(drawGuessFg).commitAllowingStateLoss();
            }
        }
        afterGameHidden(isFinishGame);
    }

    /** The call shows again: its views are re-bound and the game icons follow the game's state. */
    private void afterGameHidden(boolean isFinishGame) {
        isGameShow = false;
        // The call layouts come back only for an established call, so a game launched without a
        // call keeps them hidden.
        if (isCallEstablished) {
            showLayouts(true);
        }
        if (videoUI != null && channelType != ChannelType.AUDIO) {
            videoUI.setSmallRenderVisible(true);
            // The surfaces are bound again to the accounts they showed before the game.
            videoUI.resumeSmallSurfaceView(videoUI.getSmallAccount());
            videoUI.resumeLargeSurfaceView(videoUI.getLargeAccount());
            // A finished game offers the game icons again; a hidden game offers the back icon
            // instead.
            videoUI.setGameIconShow(isFinishGame);
            videoUI.setGuessGameIconShow(isFinishGame);
            videoUI.setGameBackIconShow(!isFinishGame);
        }
        if (audioUI != null) {
            audioUI.setGameIconShow(isFinishGame);
            audioUI.setGuessGameIconShow(isFinishGame);
        }
    }

    /** Ends the game: with a call on, only the game closes; without one, the screen closes. */
    public void finishGame() {
        if (isCallEstablished) {
            if (gameType == 1) {
                hideGomokuGame(true);
            } else if (gameType == 2) {
                hideGuessGame(true);
            }
        } else {
            finish();
        }
    }

    public void dismissGameHintDialog() {
        if (gameType == 1 && gomokuFragment != null && gomokuFragment.isAdded()) {
            gomokuFragment.dismissGameHintDialog();
        } else if (gameType == 2 && drawGuessFg != null && drawGuessFg.isAdded()) {
            drawGuessFg.dismissGameHintDialog();
        }
    }

    /** A game that ends for want of diamonds closes the game. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent event) {
        // Only a charge-failure ending closes the game here; other game-over reasons are ignored.
        if (event.getScore() == GameScene.GAME_OVER_REASON.CHARGE_FAILURE.getNumber()) {
            dismissGameHintDialog();
            finishGame();
        }
    }

    /**
     * ***************************** lifecycle ********************************
     */

    /** Back does nothing; the screen closes by hanging up. */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Video resumes only for an established call.
        if (nertcVideoCall != null && isCallEstablished) {
            nertcVideoCall.resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video keeps running while a game is shown, because the game displays the call's video.
        if (nertcVideoCall != null && isCallEstablished && !isGameShow) {
            nertcVideoCall.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audioUI != null) {
            audioUI.onDestroy();
        }
        if (videoUI != null) {
            videoUI.onDestroy();
        }
        if (matchingPresenter != null) {
            matchingPresenter.detachView();
        }
        // A screen closed while the call still runs (or rings) ends it.
        if (nertcVideoCall.getStatus() != NERTCVideoCallImpl.STATE_IDLE) {
            nertcVideoCall.cancel();
        }
        nertcVideoCall.removeDelegate(callingDelegate);
        // The static matching flag and the shared in-call flag are both set to false, so the next
        // screen and the home screens see no call running.
        isMatching = false;
        AVChatProfile2.getInstance().setAVChatting(false);
    }
}

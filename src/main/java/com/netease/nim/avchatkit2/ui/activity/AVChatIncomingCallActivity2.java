/*
 * Runs the screen for a call the peer starts, either a plain incoming audio or video call or a
 * call raised during a two-player game, and keeps the call, the game fragment and the gift and
 * prop animations in step. A gameType of 1 selects the NetGameFragment2 held in gomokuFragment,
 * and 2 selects the DrawGuessFg. onCreate registers the event bus, the NERTCCallingDelegate and
 * the game-message callbacks and reads the launch intent. It then either adds the game fragment or
 * builds the audio and video helpers, and last calls showUI, which binds views and, for a ringing
 * plain call, starts the ringer and the permission request. Engine events reach the delegate and
 * drive onCallEstablished, the hang-up paths and afterHangup, which either finishes or returns to
 * the game. Nearly every method reads the shared fields isCallEstablished, isGameShow, gameType
 * and channelType, and onDestroy removes the registrations made in onCreate.
 */
package com.netease.nim.avchatkit2.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.biz.AVChatProfile2;
import com.netease.nim.avchatkit2.common.activity.UI;
import com.netease.nim.avchatkit2.common.log.LogUtil;
import com.netease.nim.avchatkit2.common.permission.MPermission;
import com.netease.nim.avchatkit2.common.permission.annotation.OnMPermissionDenied;
import com.netease.nim.avchatkit2.common.permission.annotation.OnMPermissionGranted;
import com.netease.nim.avchatkit2.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nim.avchatkit2.controller.AVChatSoundPlayer2;
import com.netease.nim.avchatkit2.model.NERTCCallingDelegate;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.model.bean.ControlBean;
import com.netease.nim.avchatkit2.model.bean.InviteGomokuBean;
import com.netease.nim.avchatkit2.model.bean.ZhiLiaoSendGiftBean;
import com.netease.nim.avchatkit2.notification.AVChatNotification2;
import com.netease.nim.avchatkit2.ui.fragment.NetGameFragment2;
import com.netease.nim.avchatkit2.utils.AnimUtils;
import com.netease.nim.avchatkit2.widget.BattleGomokuDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.GameStartEvent;
import com.ralmero.baselib.event.ReceivePropEvent;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LevelUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.widget.ReceiveAVChatInGameDialog;
import com.ralmero.baseres.utils.GameAvcahtUtils;
import com.ralmero.drawguess.ui.DrawGuessFg;
import com.ralmero.drawguess.utils.DrawGuessOptActHelper;
import com.ralmero.drawguess.widget.dialog.DrawGuessDialog;
import com.zhangyf.gift.RewardLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pb_msg_game_scene.GameScene;

/**
 * Also serves as the TouchZoneCallback for the video helper: initData passes this activity as the
 * helper's last constructor argument, and onTouch does nothing.
 */
public class AVChatIncomingCallActivity2 extends UI implements AVChatIncomingCallVideoUI2.TouchZoneCallback {

    /**
     * Set in onCreate from NERTCVideoCall.sharedInstance and used for every hang-up, reject and
     * time-base call in this class, so it is null before onCreate runs.
     */
    private NERTCVideoCall nertcVideoCall;

    public static final String INTENT_ACTION_AVCHAT = "INTENT_ACTION_AVCHAT";

    /**
     * Receives engine events from the addDelegate call in onCreate until onDestroy removes it.
     * Most handlers return at once when isDestroyed() is true, so a late event does not touch
     * released views; onUserEnter, onError, onLogout and onCameraAvailable do not have that check.
     */
    private NERTCCallingDelegate nertcCallingDelegate = new NERTCCallingDelegate() {

        @Override
        public void onUserEnter(long accId) {
            // Only the peer joining counts: an enter event carrying the local user's own im id is
            // ignored, so the call is marked established only when the other side is in the
            // channel.
            if (UserManager.getImId() != accId) {
                onCallEstablished(accId);
            }
        }

        @Override
        public void onUserHangup(long accId) {
            if (isDestroyed()) {
                return;
            }
            // Uses the same self-filter, so the local user's own hang-up never runs the
            // peer-hangup path. After hanging up, the ongoing-call notification is removed.
            if (UserManager.getImId() != accId) {
                hangUpByOther(0);

                cancelCallingNotifier();
            }
        }

        @Override
        public void onCallOverNotify(CallOverBean callOverBean) {
            if (isDestroyed()) {
                return;
            }
            // The ringer is stopped first because manualHangUp does not stop it; the helpers are
            // then released and the engine hangs up with code 2.
            AVChatSoundPlayer2.instance().stop();
            callOverBean.getCallOverResion();
            manualHangUp(2);
        }

        @Override
        public void onRejectByUserId(long accId) {
            if (isDestroyed()) {
                return;
            }
            // A rejection counts only when another user sent it, and it ends the call with code 5.
            if (UserManager.getImId() != accId) {
                hangUpByOther(5);
            }
        }

        @Override
        public void onCancelByUserId(long accId) {
            if (isDestroyed()) {
                return;
            }

            // Hangs up with code 20 and then raises the missed-call notification, which does
            // nothing if setUserInfo never created notifier.
            hangUpByOther(20);

            activeMissCallNotifier();
        }

        @Override
        public void onUserBusy(long accId) {
            if (isDestroyed()) {
                return;
            }
            // Code 6 takes the branch in hangUpByOther that hangs up without releasing the audio
            // or video helper.
            hangUpByOther(6);
        }

        @Override
        public void onError(int error, String msg) {
            // Any engine error ends the call through manualHangUp with code 27, whatever the error
            // value is.
            manualHangUp(27);
        }

        @Override
        public void onLogout(int reason) {
            // Order: stop the ringer, let the kit's options run their logout with this activity as
            // context, then release the helpers and hang up with code 2.
            AVChatSoundPlayer2.instance().stop();
            AVChatKit2.getAvChatOptions().logout(AVChatIncomingCallActivity2.this);
            manualHangUp(2);
        }

        @Override
        public void onInvitedByUser(InviteParam param) {
        }

        @Override
        public void onJoinChannel(int resultCode, long channelId, long elapsed) {

        }

        @Override
        public void onLeaveChannel(int int1) {

        }


        // Runs after every hang-up. If no game is in progress the activity finishes. Otherwise the
        // game's call buttons are reset, and the game view is brought back over the call UI if it
        // was hidden.
        @Override
        public void afterHangup(int hangupType) {
            if (isDestroyed()) {
                return;
            }
            AVChatSoundPlayer2.instance().stop();

            // Cleared first so that onCallEstablished, whose guard returns early while this is
            // true, can run again for a later call, and so that finishGame treats the call as
            // over.
            setCallEstablished(false);
            // isGameEnd returns true when no game fragment is added, so a plain call with gameType
            // 0 always finishes here.
            if (isGameEnd()) {
                finish();
            } else {
                resetGameAVChatBtn();

                if (!isGameShow()) {
                    // The true argument tells the game fragment that the call has just ended.
                    backGame(true);
                }
            }
        }

        @Override
        public void timeOut(int timeoutType) {
            if (isDestroyed()) {
                return;
            }
            // A timeout is handled like a cancel: the helpers are released and the engine hangs up
            // with code 20.
            manualHangUp(20);
        }

        @Override
        public void onCallOverComment() {
            NERTCCallingDelegate.super.onCallOverComment();
        }

        @Override
        public void onControlCommand(ControlBean d) {
            if (isDestroyed() || d == null) {
                return;
            }
            // Type 15 calls lookNoBeauty and type 16 calls lookBeauty on the video helper, in both
            // cases only on a video call; any other type is ignored.
            int type = d.getType();
            switch (type) {
                case 15:
                    if (channelType == ChannelType.VIDEO) {
                        avChatIncomingCallVideoUI.lookNoBeauty();
                    }
                    break;
                case 16:
                    if (channelType == ChannelType.VIDEO) {
                        avChatIncomingCallVideoUI.lookBeauty();
                    }
                    break;
            }
        }

        @Override
        public void onCameraAvailable(long accId, boolean isVideoAvailable) {
            // Mirrors the peer's camera state. Camera on calls peerVideoOn and
            // changeOtherVideoUI(false); camera off calls peerVideoOff and
            // changeOtherVideoUI(true). Events for the local user and events during an audio call
            // change nothing.
            if (UserManager.getImId() != accId) {
                if (isVideoAvailable) {
                    if (channelType == ChannelType.VIDEO) {
                        avChatIncomingCallVideoUI.peerVideoOn();

                        if (gameType == 1) {
                            // The game fragment is updated only while it is added and visible, so
                            // a hidden game picks up the state later through backGame's showVideo
                            // call.
                            if (gomokuFragment != null && gomokuFragment.isAdded() && gomokuFragment.isVisible()) {
                                gomokuFragment.changeOtherVideoUI(false);
                            }
                        } else if (gameType == 2) {
                            if (drawGuessFg != null && drawGuessFg.isAdded() && drawGuessFg.isVisible()) {
                                drawGuessFg.changeOtherVideoUI(false);
                            }
                        }
                    }
                } else {
                    if (channelType == ChannelType.VIDEO) {
                        avChatIncomingCallVideoUI.peerVideoOff();

                        if (gameType == 1) {
                            if (gomokuFragment != null && gomokuFragment.isAdded() && gomokuFragment.isVisible()) {
                                gomokuFragment.changeOtherVideoUI(true);
                            }
                        } else if (gameType == 2) {
                            if (drawGuessFg != null && drawGuessFg.isAdded() && drawGuessFg.isVisible()) {
                                drawGuessFg.changeOtherVideoUI(true);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onAudioAvailable(long accId, boolean isAudioAvailable) {

        }
    };


    /**
     * 操作
     */
    private DrawGuessOptActHelper drawGuessOptActHelper = new DrawGuessOptActHelper() {
        // Handed to DrawGuessFg so the game can drive the call. Most methods forward to the
        // activity method of the same name, the camera and mute queries and view setup go straight
        // to NERTCVideoCall.sharedInstance, and requestVideoCallInGame, showGiftPop and
        // cancelAVChatCall do nothing here.
        @Override
        public void changeCamera() {
            AVChatIncomingCallActivity2.this.changeCamera();
        }

        @Override
        public void finishGame() {
            AVChatIncomingCallActivity2.this.finishGame();
        }

        @Override
        public void hideGuessGame(boolean isFinal) {
            AVChatIncomingCallActivity2.this.hideGuessGame(isFinal);
        }

        @Override
        public boolean isCallEstablished() {
            return AVChatIncomingCallActivity2.this.isCallEstablished();
        }

        @Override
        public boolean isEnableCamera() {
            return NERTCVideoCall.sharedInstance(AVChatIncomingCallActivity2.this).isEnableCamera();
        }

        @Override
        public boolean isMute() {
            return NERTCVideoCall.sharedInstance(AVChatIncomingCallActivity2.this).isMute();
        }

        @Override
        public boolean isPeerVideoOff() {
            return AVChatIncomingCallActivity2.this.isPeerVideoOff();
        }

        @Override
        public void manualHangUp(int reason) {
            AVChatIncomingCallActivity2.this.manualHangUp(reason);
        }

        @Override
        public void requestVideoCallInGame(ChannelType channelType, String yxId, long gameId, long imId, int gameType) {
        }

        @Override
        public void setUserInfo(UserDetailBean userBean, boolean isHost) {
            // Unpacks the game's user bean into the activity's setUserInfo; the isHost flag is not
            // passed on.
            AVChatIncomingCallActivity2.this.setUserInfo(userBean.getYxId(), userBean.getId(), userBean.getImId(), userBean.getAvatar(), userBean.getNickname());
        }

        @Override
        public void setupLocalView(NERtcVideoView renderView) {
            NERTCVideoCall.sharedInstance(AVChatIncomingCallActivity2.this).setupLocalView(renderView);
        }

        @Override
        public void setupRemoteView(NERtcVideoView renderView, long accId) {
            NERTCVideoCall.sharedInstance(AVChatIncomingCallActivity2.this).setupRemoteView(renderView, accId);
        }

        @Override
        public void showGiftPop() {
        }

        @Override
        public void toggleCamera() {
            AVChatIncomingCallActivity2.this.toggleCamera();
        }

        @Override
        public void toggleMic() {
            AVChatIncomingCallActivity2.this.toggleMic();
        }

        @Override
        public void toggleVoice() {
            AVChatIncomingCallActivity2.this.toggleVoice();
        }

        @Override
        public void cancelAVChatCall() {
        }
    };

    // constant
    private static final String TAG = "AVChatActivity";

    /**
     * Private extra keys written by incomingCall and incomingCallGame and read back in
     * parseIntent. Neither launcher here puts KEY_CALL_TYPE, so parseIntent falls back to its
     * default type value of 1 for those reads.
     */
    private static final String KEY_IM_ID = "KEY_IM_ID";
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_UID = "KEY_UID";
    private static final String KEY_CALL_CONFIG = "KEY_CALL_CONFIG";
    private static final String KEY_IN_CALLING = "KEY_IN_CALLING";
    private static final String KEY_IS_FROM_GAME = "KEY_IS_FROM_GAME";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_DISPLAY_NAME = "KEY_DISPLAY_NAME";

    /**
     * Public so that incomingCallGame's extras and any outside caller building the same intent use
     * identical keys.
     */
    public static final String KEY_GAME_TYPE = "key_game_type";
    public static final String KEY_IS_GAME_HOST = "key_is_game_host";

    // incoming type

    public static final int FROM_BROADCASTRECEIVER = 0;
    /**
     * Source codes read by parseIntent. FROM_INTERNAL and FROM_BROADCASTRECEIVER each select a
     * branch; FROM_UNKNOWN is the default when the extra is missing, and it leaves fromId,
     * channelType and inviteParam unset.
     */
    public static final int FROM_INTERNAL = 1;
    public static final int FROM_UNKNOWN = -1;

    /**
     * Both launchers put true here. It gates the ringer in showUI and showIncomingCall in
     * showUIFromGame.
     */
    private boolean mIsInComingCall = false;
    // notification
    private AVChatNotification2 notifier;

    /**
     * Set by onCallEstablished and cleared by afterHangup through setCallEstablished. It keeps
     * onCallEstablished from running twice and gates the game icons, the diamond hint and the
     * choice made in finishGame.
     */
    private boolean isCallEstablished = false;
    /**
     * Set in finish() before super.finish(), so onStop does not raise the ongoing-call
     * notification while the screen is closing.
     */
    private boolean isUserFinish = false;
    /**
     * Set in onPause and consumed in onResume, so the video helper and the engine resume only
     * after a real pause.
     */
    private boolean hasOnPause = false;

    /**
     * Peer identity: filled from the intent in parseIntent and replaced by setUserInfo when the
     * game reports the same peer.
     */
    private String fromId;
    private long fromImId;
    private long fromUid;
    private String fromName;
    private String fromAvatar;

    /**
     * Audio or video. parseIntent chooses it, and requestVideoCallInGame replaces it when the peer
     * asks for a call during a game. It decides which helper receives release, toggle and respond
     * calls.
     */
    private ChannelType channelType;

    // AVChat Data
    private InviteParam inviteParam;

    /**
     * Inflated activity layout; both helpers and every view lookup in showUI search inside it.
     */
    private View root;

    private View audioRoot;
    private View videoRoot;
    private View surfaceRoot;

    /**
     * Created once in initData and then reused; it stays null for a game launch until the first
     * call is accepted or requested.
     */
    private AVChatIncomingCallAudioUI2 avChatIncomingCallAudioUI;

    private AVChatIncomingCallVideoUI2 avChatIncomingCallVideoUI;

    /**
     * Ties checkAVPermissions to the methods annotated with the same code, which the permission
     * library dispatches from onRequestPermissionsResult.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    /*---------- 游戏通话---------------*/
    private int gameType;
    /**
     * Game type of the last invite this side sent or joined. gameInviteRspback reads it to choose
     * which waiting dialog to open.
     */
    private int inviteGameType;
    private NetGameFragment2 gomokuFragment;
    private DrawGuessFg drawGuessFg;
    private ImageView ivGomokuGame;
    private ImageView ivDrawGuessGame;
    private ImageView ivGameBack;
    /**
     * True while a game fragment covers the call UI. initGameFirst, toGame and backGame set it,
     * and hideGomokuGame and hideGuessGame clear it. While it is true, onPause does not pause
     * video and onStop raises no notification.
     */
    private boolean isGameShow;

    private BattleGomokuDialog battleGomokuDialog;
    private DrawGuessDialog battleGuessDialog;
    /**
     * True from startCountDownForAccept until the countdown is cancelled.
     */
    public boolean isConnecting = false;
    private boolean isFromGame;
    private boolean isGameHost;

    private boolean isConsumerBeautyOpen = true;

    /**
     * True while the in-game accept dialog is open. waitDialogAgreeClick records that the user
     * agreed. requestVideoCallInGame opens a new dialog only when both are false and no call is
     * up; the hang-up paths and onCallEstablished clear waitDialogAgreeClick.
     */
    private boolean hasShowAVChatWaitDialog;
    private boolean waitDialogAgreeClick;
    private TextView tvDiamondHint;
    private View viewDiamondTop;
    private View viewStatus;

    /*--------------------\“特效”\“句子”\“礼物”\道具动画效果--------------------*/
    private LinearLayout ll_svga_content;
    private SVGAImageView svga_anim;
    private SVGAParser svgaParser;
    private ConstraintLayout clReward;
    private RewardLayout rewardLayout;

    private final Object lock = new Object();
    private final Object mGLThreadLock = new Object();
    /**
     * Only one countdown is held; starting a second one replaces the reference without cancelling
     * the first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Prop animation URLs waiting to play. animatePropReserve plays them one at a time, and
     * isPropAnimating keeps a second animation from starting.
     */
    private LinkedBlockingQueue<String> propReserveQueue = new LinkedBlockingQueue<>();
    private boolean isPropAnimating = false;

    /**
     * 同意
     */
    private void agreeAVChat() {
        // The accept response is sent only while the dialog flag is still set, so an agree that
        // arrives after rejectAVChat cleared the flag sends nothing. doSendRespondCallMsg(false)
        // goes to the helper that matches channelType.
        if (hasShowAVChatWaitDialog) {
            if (channelType == ChannelType.AUDIO) {
                if (avChatIncomingCallAudioUI != null) {
                    avChatIncomingCallAudioUI.doSendRespondCallMsg(false);
                }
            } else if (channelType == ChannelType.VIDEO) {
                if (avChatIncomingCallVideoUI != null) {
                    avChatIncomingCallVideoUI.doSendRespondCallMsg(false);
                }
            }
        }
        // Agree is recorded and the dialog flag dropped. Until a hang-up or onCallEstablished
        // clears waitDialogAgreeClick, requestVideoCallInGame ignores further requests.
        waitDialogAgreeClick = true;
        hasShowAVChatWaitDialog = false;
    }

    /**
     * 动画播放礼物
     */
    private void animatePropReserve() {
        // Returns when the queue is empty or an animation is already running. The next URL is
        // taken only here, and onFinished calls this method again, so the queue drains one entry
        // per finished animation.
        if (propReserveQueue == null || propReserveQueue.size() <= 0 || isPropAnimating) {
            return;
        }
        String url = propReserveQueue.poll();
        ll_svga_content.setVisibility(View.VISIBLE);
        // A new parser is built for each animation, bound to this activity.
        svgaParser = new SVGAParser(this);

        // Set before the download starts, so a prop event arriving during decoding only adds its
        // URL to the queue.
        isPropAnimating = true;
        URL netURL = null;
        try {
            netURL = new URL(url);
            svgaParser.decodeFromURL(netURL, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // If the activity is finishing, the decoded animation is dropped without being
                    // shown.
                    if (isFinishing()) return;

                    //添加动效
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svga_anim.setImageDrawable(drawable);
                    svga_anim.startAnimation();

                    svga_anim.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            if (isFinishing()) return;
                            ll_svga_content.setVisibility(View.GONE);
                            // The flag is cleared before the recursive call; otherwise the next
                            // queued URL would hit the early return.
                            isPropAnimating = false;

                            animatePropReserve();
                        }

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {
                        }
                    });
                }

                @Override
                public void onError() {
                    // On a decode failure the flag is cleared but this method is not called again,
                    // so remaining URLs wait for the next prop event.
                    isPropAnimating = false;
                    if (isFinishing()) return;
                    ll_svga_content.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A URL that does not parse is dropped and the flag is reset, so later events can
            // still play.
            isPropAnimating = false;
        }
    }

    /**
     * 设置礼物动画效果
     *
     * @param event
     */
    private void animateReward(ReceivePropEvent event) {
        // The event's duration becomes the bean's first argument, the peer's avatar is used as the
        // sender picture, and the image string is parsed as an int; a non-numeric image throws
        // NumberFormatException here.
        ZhiLiaoSendGiftBean basePlayGift = new ZhiLiaoSendGiftBean(Integer.parseInt(event.getDuration() + ""),
                fromAvatar, Integer.parseInt(event.getImage()),
                event.getName(), event.getIcon());
        // rewardLayout either adds a row or merges the bean into an existing one, according to the
        // adapter's checkUnique set in initReward.
        rewardLayout.put(basePlayGift);
    }

    /*--------------------\“特效”\“句子”\“礼物”\道具动画效果--------------------*/

    public static void incomingCall(Context context, InviteParam inviteParam, int source) {
        // Launcher for a plain incoming call. The invite is stored as a Serializable extra, but
        // parseIntent reads it only when source equals FROM_BROADCASTRECEIVER; FROM_INTERNAL reads
        // KEY_ACCOUNT instead and leaves inviteParam null.
        Intent intent = new Intent();
        intent.setClass(context, AVChatIncomingCallActivity2.class);
        // NEW_TASK lets a non-activity context such as a receiver or service start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_CALL_CONFIG, inviteParam);
        intent.putExtra(KEY_IN_CALLING, true);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_IS_FROM_GAME, false);
        context.startActivity(intent);
    }

    /**
     * Launcher used from inside a game. It always sends FROM_BROADCASTRECEIVER with
     * KEY_IS_FROM_GAME true, so parseIntent reads the peer ids and the game type instead of an
     * invite, and onCreate adds the game fragment first.
     */
    public static void incomingCallGame(Context context, long uid, String yxId, long imId, int gameType, boolean isGameHost) {
        Intent intent = new Intent();
        intent.setClass(context, AVChatIncomingCallActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_SOURCE, FROM_BROADCASTRECEIVER);
        intent.putExtra(KEY_ACCOUNT, yxId);
        intent.putExtra(KEY_IM_ID, imId);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_IN_CALLING, true);
        intent.putExtra(KEY_IS_GAME_HOST, isGameHost);
        intent.putExtra(KEY_GAME_TYPE, gameType);
        intent.putExtra(KEY_IS_FROM_GAME, true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();

        // Registered before the layout exists, so events delivered now must not assume the views
        // are bound; onReceivePropEvent, for example, uses ll_svga_content.
        EventBus.getDefault().register(this);
        nertcVideoCall = NERTCVideoCall.sharedInstance(this);
        // Engine events can reach the delegate from here on; the audio and video helpers are
        // created later, in initData or onCallEstablished.
        nertcVideoCall.addDelegate(nertcCallingDelegate);
        AVChatProfile2.getInstance().activityLaunched();
        dismissKeyguard();

        root = LayoutInflater.from(this).inflate(R.layout.avchat_incoming_call_activity2, null);
        setContentView(root);

        // parseIntent must run before the init branch, because that branch reads isFromGame,
        // gameType and inviteParam. showUI runs after it because, for a ringing plain call, it
        // calls showIncomingCall on the helpers that initData just built.
        parseIntent();
        if (isFromGame) {
            initGameFirst();
        } else {
            initAVChatFirst();
        }

        showUI();

        registerObserves(true);
        // Cleared again in onDestroy.
        AVChatProfile2.getInstance().setAVChatting(true);
    }

    /**
     * ***************************************** init ******************************************
     */

    private void dismissKeyguard() {
        // The flags light the screen, show the activity over the lock screen, keep the display on
        // and dismiss the keyguard, so an incoming call is visible at once.
        Window window = getWindow();
        window.addFlags(
                // 点亮屏幕
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        // 锁屏时显示
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        // 保持屏幕常亮
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        // 解锁
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
    }

    private void parseIntent() {
        // A game launch leaves inviteParam null. A plain launch leaves gameType at 0, which makes
        // every gameType branch in this class do nothing.
        mIsInComingCall = getIntent().getBooleanExtra(KEY_IN_CALLING, false);
        isFromGame = getIntent().getBooleanExtra(KEY_IS_FROM_GAME, false);
        int source = getIntent().getIntExtra(KEY_SOURCE, FROM_UNKNOWN);
        switch (source) {
            case FROM_INTERNAL:
                fromId = getIntent().getStringExtra(KEY_ACCOUNT);
                int typeValue = getIntent().getIntExtra(KEY_CALL_TYPE, 1);
                channelType = ChannelType.retrieveType(typeValue);
                break;
            case FROM_BROADCASTRECEIVER:
                if (isFromGame) {
                    fromId = getIntent().getStringExtra(KEY_ACCOUNT);
                    // The im id and uid default to 0 when missing, which later keeps the game
                    // icons hidden (setGameIconShow(fromUid != 0)) and stops the game buttons from
                    // creating a game.
                    fromImId = getIntent().getLongExtra(KEY_IM_ID, 0l);
                    typeValue = getIntent().getIntExtra(KEY_CALL_TYPE, 1);
                    channelType = ChannelType.retrieveType(typeValue);
                    fromUid = getIntent().getLongExtra(KEY_UID, 0);
                    gameType = getIntent().getIntExtra(KEY_GAME_TYPE, 0);

                    // Mirrors gameType so that gameInviteRspback knows which dialog to open.
                    inviteGameType = gameType;

                    isGameHost = getIntent().getBooleanExtra(KEY_IS_GAME_HOST, false);
                } else {
                    // The invite must be present and its account id must be a decimal number: a
                    // missing extra throws NullPointerException, and a null or non-numeric id
                    // throws NumberFormatException inside onCreate.
                    inviteParam = (InviteParam) getIntent().getSerializableExtra(KEY_CALL_CONFIG);
                    fromImId = Long.valueOf(inviteParam.getAccountId());
                    channelType = inviteParam.getChannelType();
                }
                break;
            default:
                break;
        }
    }

    private void registerObserves(boolean register) {
        // Both game callbacks are registered together in onCreate and removed together in
        // onDestroy.
        if (register) {
            GameMsgReceiver.register(gameInviteRspback);
            GameMsgReceiver.register(gameAnswerReqback);
        } else {
            GameMsgReceiver.unregister(gameInviteRspback);
            GameMsgReceiver.unregister(gameAnswerReqback);
        }
    }

    private void initAVChatFirst() {
        initData();
    }

    private void initData() {
        // Each helper is created once. Later calls from onCallEstablished or
        // requestVideoCallInGame only swap in the current inviteParam and engine, so repeated
        // calls reuse the same helper objects.
        if (avChatIncomingCallAudioUI == null) {
            avChatIncomingCallAudioUI = new AVChatIncomingCallAudioUI2(this, root, inviteParam, nertcVideoCall);
        } else {
            avChatIncomingCallAudioUI.setInvitedParam(inviteParam);
            avChatIncomingCallAudioUI.setNertcVideoCall(nertcVideoCall);
        }

        if (avChatIncomingCallVideoUI == null) {
            avChatIncomingCallVideoUI = new AVChatIncomingCallVideoUI2(this, root, inviteParam, nertcVideoCall, this);
        } else {
            avChatIncomingCallVideoUI.setInvitedParam(inviteParam);
            avChatIncomingCallVideoUI.setNertcVideoCall(nertcVideoCall);
        }
    }

    private void initGameFirst() {
        // Adds the fragment for the launch's game type into fl_container. The -1 passed as the
        // call type means no call yet, matching toGame, where type stays -1 until a call is
        // established.
        if (gameType == 1) {
            gomokuFragment = NetGameFragment2.newInstance(true, fromUid, fromId, fromImId, -1, isGameHost);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_container, gomokuFragment, "gomoku_game");
            // commitAllowingStateLoss lets the transaction go through even if the activity's state
            // was already saved.
            ft.commitAllowingStateLoss();
        } else if (gameType == 2) {
            drawGuessFg = DrawGuessFg.newInstance(fromUid, fromId, fromImId, -1, isGameHost);
            // Only the draw-guess fragment gets the operation helper; the other fragment is given
            // nothing here.
            drawGuessFg.setOptActHelper(drawGuessOptActHelper);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_container, drawGuessFg, "guess_game");
            ft.commitAllowingStateLoss();
        }

        isGameShow = true;
    }

    private void initPresenter() {
    }

    private void initFaceU() {
        showOrHideFaceULayout(false);
    }

    private void showOrHideFaceULayout(boolean show) {
    }

    /**
     * ***************************** 忙音 ********************************
     */

    private void hangUpByOther(int type) {
        // Code 6 hangs up without releasing the helpers; every other code releases video, then
        // audio, then hangs up. waitDialogAgreeClick is cleared either way, so a later in-game
        // request can open the dialog again.
        if (type == 6) {
            nertcVideoCall.hangup(6);
        } else {
            releaseVideo();
            releaseAudio();
            nertcVideoCall.hangup(type);
        }

        waitDialogAgreeClick = false;
    }

    private void activeMissCallNotifier() {
        // Does nothing until setUserInfo has created notifier.
        if (notifier != null) {
            notifier.activeMissCallNotification(true);
        }
    }

    /**
     * ****************************** 着陆权限 ********************************
     */

    private void checkAVPermissions() {
        // Asks only for the microphone on an audio call, and for camera plus microphone on a video
        // call. Results come back through onRequestPermissionsResult to the methods annotated with
        // request code 110.
        String[] audioPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        String[] videoPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        MPermission.with(AVChatIncomingCallActivity2.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(channelType == ChannelType.VIDEO ? videoPermissions : audioPermissions)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermission, which calls the annotated method for the granted or the
        // denied case.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The back key does nothing here; the screen closes through finish() from afterHangup or
     * finishGame.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void finish() {
        // The flag is set before super.finish() so that onStop, which follows, sees it.
        isUserFinish = true;
        super.finish();
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        // A denial only shows a toast; the ringing call continues.
        ToastUtils.showShort("您拒绝了部分权限，可能导致无法正常音视频通话");
    }

    private static void showDeniedDialog(Context context) {
        // The positive button opens this package's app-details settings page, where the user can
        // grant the permissions by hand.
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_setting_text)
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }).show();
    }

    private static void showRationaleDialog(Context context) {
        // Both buttons only dismiss the dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_denied_text)
                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * **************************** 基本业务 ********************************
     */

    public void onCallEstablished(long accId) {
        // Runs at most once per call: the guard drops repeated onUserEnter events until
        // afterHangup clears the flag.
        if (isCallEstablished) {
            return;
        }
        LogUtil.d(TAG, "onCallEstablished");

        // A game launch has no helpers yet, so they are created here before any layout call.
        initAVChatFirst();
        AVChatSoundPlayer2.instance().stop();

        // The time base is set only while it is still 0, so a value the engine already holds is
        // kept; otherwise it becomes the elapsedRealtime at connect time.
        if (nertcVideoCall.getTimeBase() == 0) {
            nertcVideoCall.setTimeBase(SystemClock.elapsedRealtime());
        }

        // Any channel other than audio takes the video path, which binds the local user's small
        // surface before showing the video layout.
        if (channelType == ChannelType.AUDIO) {
            avChatIncomingCallAudioUI.showAudioInitLayout();
        } else {
            avChatIncomingCallVideoUI.initSmallSurfaceView(UserManager.getImId());
            avChatIncomingCallVideoUI.showVideoInitLayout();

            sendYXCommend();
        }

        waitDialogAgreeClick = false;
        // Game icons appear only when the peer's uid is known, that is, not 0.
        setGameIconShow(fromUid != 0);

        // When a game fragment is visible it is told that the call was accepted. channelType is
        // already fixed inside each branch, so type resolves to VIDEO.getValue() in this branch
        // and AUDIO.getValue() in the next.
        if (channelType == ChannelType.VIDEO) {
            avChatIncomingCallVideoUI.initLargeSurfaceView(fromImId);

            if (gameType == 1) {
                if (isGameShow && gomokuFragment != null && gomokuFragment.isAdded() && gomokuFragment.isVisible()) {
                    gomokuFragment.showVideo(fromImId, false, false);
                    int type = channelType == ChannelType.AUDIO ? ChannelType.AUDIO.getValue() : ChannelType.VIDEO.getValue();
                    gomokuFragment.callAgree(false, type);
                }
            } else if (gameType == 2) {
                if (isGameShow && drawGuessFg != null && drawGuessFg.isAdded() && drawGuessFg.isVisible()) {
                    drawGuessFg.showVideo(fromImId, false, false);
                    int type = channelType == ChannelType.AUDIO ? ChannelType.AUDIO.getValue() : ChannelType.VIDEO.getValue();
                    drawGuessFg.callAgree(false, type);
                }
            }

        } else if (channelType == ChannelType.AUDIO) {
            if (gameType == 1) {
                if (isGameShow && gomokuFragment != null && gomokuFragment.isAdded() && gomokuFragment.isVisible()) {
                    int type = channelType == ChannelType.AUDIO ? ChannelType.AUDIO.getValue() : ChannelType.VIDEO.getValue();
                    gomokuFragment.callAgree(false, type);
                }
            } else if (gameType == 2) {
                if (isGameShow && drawGuessFg != null && drawGuessFg.isAdded() && drawGuessFg.isVisible()) {
                    int type = channelType == ChannelType.AUDIO ? ChannelType.AUDIO.getValue() : ChannelType.VIDEO.getValue();
                    drawGuessFg.callAgree(false, type);
                }
            }
        }
        // The flag is set last, after the layouts and fragments are updated, and the engine also
        // receives a new AtomicBoolean(true).
        isCallEstablished = true;
        nertcVideoCall.setIsCallEstablish(new AtomicBoolean(true));
    }

    private boolean isMeiYanOpen() {
        return false;
    }

    /**
     * ***************************** 音视频相关  ****************************
     */


    private void sendYXCommend() {
    }


    private void releaseAudio() {
        // Releases only when the channel is audio, so calling both release methods in a row, as
        // manualHangUp and hangUpByOther do, releases exactly one helper.
        if (channelType == ChannelType.AUDIO) {
            if (avChatIncomingCallAudioUI != null) {
                avChatIncomingCallAudioUI.releaseAudio();
            }
        }
    }

    private void releaseVideo() {
        if (channelType == ChannelType.VIDEO) {
            if (avChatIncomingCallVideoUI != null) {
                avChatIncomingCallVideoUI.releaseVideo();
            }
        }
    }

    /**
     * **************************** Touch Zone 回调  ****************************
     */
    @Override
    public void onTouch() {
    }

    public void changeGameCameraUI() {
        // Forwards to the fragment of the current gameType if it is added; unlike the
        // camera-availability path, it does not check that the fragment is visible.
        if (gameType == 1) {
            if (gomokuFragment != null && gomokuFragment.isAdded()) {
                gomokuFragment.changeCameraState();
            }
        } else if (gameType == 2) {
            if (drawGuessFg != null && drawGuessFg.isAdded()) {
                drawGuessFg.changeCameraState();
            }
        }
    }

    public void changeGameMicUI() {
        // Same forwarding rule as changeGameCameraUI, for the microphone state.
        if (gameType == 1) {
            if (gomokuFragment != null && gomokuFragment.isAdded()) {
                gomokuFragment.changeMicState();
            }
        } else if (gameType == 2) {
            if (drawGuessFg != null && drawGuessFg.isAdded()) {
                drawGuessFg.changeMicState();
            }
        }
    }

    public void changeGameVoiceUI() {
        // Same forwarding rule, for the speaker state.
        if (gameType == 1) {
            if (gomokuFragment != null && gomokuFragment.isAdded()) {
                gomokuFragment.changeVoiceState();
            }
        } else if (gameType == 2) {
            if (drawGuessFg != null && drawGuessFg.isAdded()) {
                drawGuessFg.changeVoiceState();
            }
        }
    }

    public void setDiamondHintUI(ChannelType channelType, boolean isConnected) {
        // The views are bound in showUI, so before that this returns. The hint shows only when the
        // caller says the call is connected and this side has an established call. The channelType
        // parameter, not the field, picks the background; any other value leaves the views
        // unchanged.
        if (viewDiamondTop == null || tvDiamondHint == null) {
            return;
        }
        if (isConnected && isCallEstablished) {
            if (channelType == ChannelType.VIDEO) {
                tvDiamondHint.setBackgroundResource(R.drawable.shape_video_diamond_hint);
                tvDiamondHint.setVisibility(View.VISIBLE);
                viewDiamondTop.setVisibility(View.VISIBLE);
            } else if (channelType == ChannelType.AUDIO) {
                tvDiamondHint.setBackgroundResource(R.drawable.shape_audio_diamond_hint);
                tvDiamondHint.setVisibility(View.VISIBLE);
                viewDiamondTop.setVisibility(View.VISIBLE);
            }
        } else {
            tvDiamondHint.setVisibility(View.GONE);
            viewDiamondTop.setVisibility(View.GONE);
        }
    }

    public void lookBeauty() {
    }

    public void lookNoBeauty() {
    }

    private void showBeautySettingDialog() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ongoing-call notification is removed whenever the screen comes back to the front.
        cancelCallingNotifier();

        // A plain call that is neither established nor active in the engine (status 0) is treated
        // as cancelled on return: it hangs up with code 20, shows a missed call and skips the
        // resume work.
        if (!isFromGame && nertcVideoCall != null && !isCallEstablished && nertcVideoCall.getStatus() == 0) {
            hangUpByOther(20);
            activeMissCallNotifier();
            return;
        }

        // Resumes only after onPause has set the flag, then clears it.
        if (hasOnPause) {
            if (avChatIncomingCallVideoUI != null) {
                avChatIncomingCallVideoUI.onResume();
            }

            if (nertcVideoCall != null) {
                nertcVideoCall.resumeVideo();
            }
            hasOnPause = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Video is paused only when no game covers the call, but hasOnPause is set either way, so
        // onResume always resumes.
        if (!isGameShow) {
            if (nertcVideoCall != null) {
                nertcVideoCall.pauseVideo();
            }
        }

        hasOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // While the call UI is in the foreground of the activity, leaving the screen raises the
        // ongoing-call notification; while a game is shown, it does not.
        if (!isGameShow) {
            activeCallingNotifier();
        }
    }

    private void activeCallingNotifier() {
        // Needs the notifier from setUserInfo and skips the notification when finish() has been
        // called.
        if (notifier != null && !isUserFinish) {
            notifier.activeCallingNotification(true);
        }
    }

    private void cancelCallingNotifier() {
        // 去掉来电或去电通知
        if (notifier != null) {
            notifier.activeCallingNotification(false);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registrations. The helpers are destroyed before the delegate is
        // removed, and the ongoing-call notification is cancelled last.
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (avChatIncomingCallAudioUI != null) {
            avChatIncomingCallAudioUI.onDestroy();
        }
        if (avChatIncomingCallVideoUI != null) {
            avChatIncomingCallVideoUI.onDestroy();
        }

        if (nertcVideoCall != null) {
            nertcVideoCall.removeDelegate(nertcCallingDelegate);
        }

        registerObserves(false);
        AVChatProfile2.getInstance().setAVChatting(false);

        cancelCallingNotifier();
    }

    public void setUserInfo(String fromId, long fromUid, long fromImId, String fromAvatar, String fromName) {
        // Takes the new data only when the id string equals the stored fromId or the im ids match.
        // A report for the same im id with a new avatar updates every field; an unrelated user
        // changes only the icons below. fromId must not be null, since equals is called on it.
        if (fromId.equals(this.fromId) || this.fromImId == fromImId) {
            this.fromUid = fromUid;
            this.fromId = fromId;
            this.fromImId = fromImId;
            this.fromAvatar = fromAvatar;
            this.fromName = fromName;

            // A new notifier is made on each match. It is keyed by the im id as text, or by the
            // invite's account id when fromImId is 0.
            notifier = new AVChatNotification2(AVChatIncomingCallActivity2.this);
            notifier.init(fromImId != 0 ? (fromImId + "") : inviteParam.getAccountId(), fromName);
        }

        // Game icons are shown only once the call is established, and the back icon is hidden.
        setGameIconShow(isCallEstablished);
        setGameBackIconShow(false);
    }

    public void setCallEstablished(boolean callEstablished) {
        isCallEstablished = callEstablished;
    }

    public void setVideoOff(boolean isOn) {
        if (avChatIncomingCallVideoUI != null) {
            // The argument is passed straight through as the peer-video-off flag.
            avChatIncomingCallVideoUI.setPeerVideoOff(isOn);
        }
    }

    public void manualHangUp(int type) {
        // Unlike hangUpByOther, this releases the matching helper first for every code.
        releaseVideo();
        releaseAudio();

        waitDialogAgreeClick = false;
        nertcVideoCall.hangup(type);
    }

    public boolean isPeerVideoOff() {
        if (avChatIncomingCallVideoUI != null) {
            return avChatIncomingCallVideoUI.isPeerVideoOff();
        }
        return false;
    }

    public void changeCamera() {
        if (avChatIncomingCallVideoUI != null) {
            avChatIncomingCallVideoUI.changeCamera();
        }
    }

    public void requestVideoCallInGame(ChannelType type, InviteParam inviteParam) {
        // Requests are handled only while the game is on screen.
        if (!isGameShow) {
            return;
        }
        // An invite from anyone other than the current peer is rejected at once. The account id is
        // compared as text with fromImId, for example "42" against 42 converted to "42".
        if (!inviteParam.getAccountId().equals(fromImId + "")) {
            rejectAnthorAVChat(inviteParam);
            return;
        }

        // A second request is ignored while the dialog is open, while a call is up, or while an
        // agree is pending.
        if (!hasShowAVChatWaitDialog && !isCallEstablished && !waitDialogAgreeClick) {
            hasShowAVChatWaitDialog = true;
            // channelType and inviteParam are replaced before initData, so the helpers respond to
            // this invite and not an earlier one.
            channelType = type;
            this.inviteParam = inviteParam;
            initData();

            setVideoOff(false);
            showUIFromGame();

            String hintContent = "";
            if (type == ChannelType.AUDIO) {
                hintContent = "对方邀请你开启音频";
            } else if (type == ChannelType.VIDEO) {
                hintContent = "对方邀请你开启视频";
            }

            // The hint is empty only when the type is neither audio nor video; then no dialog
            // opens and the flag is reset so later requests still work.
            if (!TextUtils.isEmpty(hintContent)) {
                showAVChatCallDialog(hintContent);
            } else {
                hasShowAVChatWaitDialog = false;
            }
        }
    }

    private void rejectAnthorAVChat(InviteParam inviteParam) {
        nertcVideoCall.reject(inviteParam);
    }

    private void showAVChatCallDialog(String hintContent) {
        ReceiveAVChatInGameDialog receiveAVChatInGameDialog = ReceiveAVChatInGameDialog.newInstance(hintContent);
        receiveAVChatInGameDialog.setConfirmListener(new ReceiveAVChatInGameDialog.CommonConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // Accept asks for the runtime permissions of the chosen channel. A full grant
                // accepts; a partial grant or a denial rejects and then opens a dialog. Cancel
                // rejects. Any other channel value makes accept do nothing.
                if (channelType == ChannelType.VIDEO) {
                    XXPermissions.with(AVChatIncomingCallActivity2.this)
                            .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(@NonNull List<String> granted, boolean all) {
                                    if (all) {
                                        agreeAVChat();
                                    } else {
                                        rejectAVChat();
                                        showDeniedDialog(AVChatIncomingCallActivity2.this);
                                    }
                                }

                                @Override
                                public void onDenied(@NonNull List<String> denied, boolean never) {
                                    // A permanent denial (never true) opens the rationale dialog;
                                    // otherwise the settings dialog opens.
                                    OnPermissionCallback.super.onDenied(denied, never);

                                    rejectAVChat();
                                    if (never) {
                                        showRationaleDialog(AVChatIncomingCallActivity2.this);
                                    } else {
                                        showDeniedDialog(AVChatIncomingCallActivity2.this);
                                    }
                                }
                            });
                } else if (channelType == ChannelType.AUDIO) {
                    XXPermissions.with(AVChatIncomingCallActivity2.this)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(@NonNull List<String> granted, boolean all) {
                                    if (all) {
                                        agreeAVChat();
                                    } else {
                                        rejectAVChat();
                                        showDeniedDialog(AVChatIncomingCallActivity2.this);
                                    }
                                }

                                @Override
                                public void onDenied(@NonNull List<String> denied, boolean never) {
                                    OnPermissionCallback.super.onDenied(denied, never);
                                    rejectAVChat();
                                    if (never) {
                                        showRationaleDialog(AVChatIncomingCallActivity2.this);
                                    } else {
                                        showDeniedDialog(AVChatIncomingCallActivity2.this);
                                    }
                                }
                            });
                }
            }
        });
        receiveAVChatInGameDialog.setCancelListener(new ReceiveAVChatInGameDialog.CommonCancelClickListener() {
            @Override
            public void onCancelClick() {
                rejectAVChat();
            }
        });
        receiveAVChatInGameDialog.show(getSupportFragmentManager(), ReceiveAVChatInGameDialog.TAG);

        // After this dialog is shown, the game fragment's own waiting dialog is cancelled.
        if (gameType == 1) {
            if (gomokuFragment != null && gomokuFragment.isAdded() && gomokuFragment.isVisible()) {
                gomokuFragment.cancelAVChatWaitDialog();
            }
        } else if (gameType == 2) {
            if (drawGuessFg != null && drawGuessFg.isAdded() && drawGuessFg.isVisible()) {
                drawGuessFg.cancelAVChatWaitDialog();
            }
        }
    }

    private void rejectAVChat() {
        // doSendRespondCallMsg(true) goes to the helper that matches channelType, and the dialog
        // flag is dropped so a new request can open it again.
        if (channelType == ChannelType.AUDIO) {
            if (avChatIncomingCallAudioUI != null) {
                avChatIncomingCallAudioUI.doSendRespondCallMsg(true);
            }
        } else if (channelType == ChannelType.VIDEO) {
            if (avChatIncomingCallVideoUI != null) {
                avChatIncomingCallVideoUI.doSendRespondCallMsg(true);
            }
        }
        hasShowAVChatWaitDialog = false;
    }

    public void resetGameAVChatBtn() {
        // Resets the call buttons of the current game fragment, and then hides the diamond hint by
        // passing connected false.
        if (gameType == 1) {
            if (gomokuFragment != null && gomokuFragment.isAdded()) {
                gomokuFragment.setBtnNormalUI(true, -1);
            }
        } else if (gameType == 2) {
            if (drawGuessFg != null && drawGuessFg.isAdded()) {
                drawGuessFg.setBtnNormalUI(true, -1);
            }
        }

        setDiamondHintUI(ChannelType.VIDEO, false);
    }

    private void showUI() {
        // All view lookups happen here, so setGameIconShow, setDiamondHintUI and the prop
        // animation find null views until this has run.
        audioRoot = root.findViewById(R.id.avchat_audio_layout);
        videoRoot = root.findViewById(R.id.avchat_video_layout);
        surfaceRoot = root.findViewById(R.id.avchat_surface_layout);

        ivGomokuGame = (ImageView) root.findViewById(R.id.iv_game_gomoku);
        ivDrawGuessGame = (ImageView) root.findViewById(R.id.iv_game_draw_guess);
        ivGameBack = (ImageView) root.findViewById(R.id.iv_game_back);

        ll_svga_content = root.findViewById(R.id.ll_svga_content);
        svga_anim = root.findViewById(R.id.svga_anim);

        clReward = root.findViewById(R.id.cl_reward);
        rewardLayout = root.findViewById(R.id.reward_layout);
        initReward();

        ivGomokuGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeat taps are dropped.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }

                setIvGameEnable(false);

                if (fromUid == 0 || fromImId == 0) {
                    return;
                }

                // Creates a game of type 1 for the peer's uid. On success gameType and
                // inviteGameType become 1, and a GameInviteTask goes to the peer's im id, whose
                // reply reaches gameInviteRspback. Both callbacks re-enable the game buttons.
                GameAvcahtUtils.createGomokuGame(AVChatIncomingCallActivity2.this, fromUid, true, 1, new GameAvcahtUtils.CreateGameListener() {
                    @Override
                    public void onCreteGameSuccess(long mGameId) {
                        inviteGameType = 1;
                        gameType = 1;
                        IMClient.getInstance().sendMsg(new GameInviteTask(fromImId, UserManager.getImId(), 1));
                        setIvGameEnable(true);
                    }

                    @Override
                    public void onCreteGameFailure() {
                        setIvGameEnable(true);
                    }
                });
            }
        });

        ivDrawGuessGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }

                setIvGameEnable(false);

                if (fromUid == 0 || fromImId == 0) {
                    return;
                }

                // Same flow as the other game button, with game type 2.
                GameAvcahtUtils.createGomokuGame(AVChatIncomingCallActivity2.this, fromUid, true, 2, new GameAvcahtUtils.CreateGameListener() {
                    @Override
                    public void onCreteGameSuccess(long mGameId) {
                        inviteGameType = 2;
                        gameType = 2;
                        IMClient.getInstance().sendMsg(new GameInviteTask(fromImId, UserManager.getImId(), 2));
                        setIvGameEnable(true);
                    }

                    @Override
                    public void onCreteGameFailure() {
                        setIvGameEnable(true);
                    }
                });
            }
        });

        ivGameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // false: the game is being brought back while the call is still going.
                backGame(false);
            }
        });

        if (channelType == ChannelType.AUDIO) {
            // 音频
            audioRoot.setVisibility(View.VISIBLE);
            videoRoot.setVisibility(View.GONE);
            surfaceRoot.setVisibility(View.GONE);

            // Ringing and the permission request happen only for a plain incoming call, not for a
            // game launch.
            if (mIsInComingCall && !isFromGame) {
                // 着陆权限
                checkAVPermissions();

                AVChatSoundPlayer2.instance().play(AVChatSoundPlayer2.RingerTypeEnum.RING);
                avChatIncomingCallAudioUI.showIncomingCall(inviteParam);

            }
        } else {
            audioRoot.setVisibility(View.GONE);
            videoRoot.setVisibility(View.VISIBLE);
            surfaceRoot.setVisibility(View.VISIBLE);
            if (mIsInComingCall && !isFromGame) {
                checkAVPermissions();

                AVChatSoundPlayer2.instance().play(AVChatSoundPlayer2.RingerTypeEnum.RING);
                avChatIncomingCallVideoUI.showIncomingCall(inviteParam);
            }
        }

        viewStatus = root.findViewById(R.id.view_status);

        tvDiamondHint = root.findViewById(R.id.tv_diamond_hint);
        viewDiamondTop = root.findViewById(R.id.view_diamond_top);

        // On a notched screen the diamond top view is sized to the status-bar height and coloured
        // for the channel.
        if (ImmersionBar.hasNotchScreen(this)) {
            RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) viewDiamondTop.getLayoutParams();
            statusParams.height = ImmersionBar.getStatusBarHeight(this);
            if (channelType == ChannelType.VIDEO) {
                viewDiamondTop.setBackgroundColor(getResources().getColor(R.color.color_video_diamond_hint_bg));
            } else if (channelType == ChannelType.AUDIO) {
                viewDiamondTop.setBackgroundColor(getResources().getColor(R.color.color_audio_diamond_hint_bg));
            }
        }

        // The status view is used as the padding under the status bar.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .keyboardEnable(false, 19)
                .init();
    }

    private void showUIFromGame() {
        // Switches the layouts to the new channel when the peer asks for a call during a game.
        // Unlike showUI it plays no ring and asks for no permissions, because the accept dialog
        // asks for them.
        if (channelType == ChannelType.AUDIO) {
            // 音频
            audioRoot.setVisibility(View.VISIBLE);
            videoRoot.setVisibility(View.GONE);
            surfaceRoot.setVisibility(View.GONE);
            if (mIsInComingCall && isGameShow) {
                avChatIncomingCallAudioUI.showIncomingCall(inviteParam);
            }
        } else {
            audioRoot.setVisibility(View.GONE);
            videoRoot.setVisibility(View.VISIBLE);
            surfaceRoot.setVisibility(View.VISIBLE);
            if (mIsInComingCall && isGameShow) {
                avChatIncomingCallVideoUI.showIncomingCall(inviteParam);
            }
        }
    }

    private void setIvGameEnable(boolean isEnable) {
        if (ivGomokuGame != null) {
            ivGomokuGame.setEnabled(isEnable);
        }
        if (ivDrawGuessGame != null) {
            ivDrawGuessGame.setEnabled(isEnable);
        }
    }

    public void setGameIconShow(boolean isShow) {
        // Shown with no game running: both icons appear. Shown during a game: only the icon of the
        // current gameType appears, for example only the draw-guess icon when gameType is 2.
        // Hidden: both are gone.
        if (isShow) {
            if (isGameEnd()) {
                if (ivGomokuGame != null) {
                    ivGomokuGame.setVisibility(View.VISIBLE);
                }
                if (ivDrawGuessGame != null) {
                    ivDrawGuessGame.setVisibility(View.VISIBLE);
                }
            } else {
                if (gameType == 1) {
                    if (ivGomokuGame != null) {
                        ivGomokuGame.setVisibility(View.VISIBLE);
                    }
                } else if (gameType == 2) {
                    if (ivDrawGuessGame != null) {
                        ivDrawGuessGame.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (ivGomokuGame != null) {
                ivGomokuGame.setVisibility(View.GONE);
            }
            if (ivDrawGuessGame != null) {
                ivDrawGuessGame.setVisibility(View.GONE);
            }
        }
    }

    public void setGameBackIconShow(boolean isShow) {
        if (ivGameBack != null) {
            ivGameBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void backGame(boolean isCallOver) {
        // Does nothing if the game is already shown. Otherwise it shows the current fragment,
        // passes it the peer's video state and whether the call just ended, hides the small render
        // and marks the game as shown.
        if (!isGameShow) {
            if (gameType == 1) {
                if (gomokuFragment != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(gomokuFragment).commitAllowingStateLoss();
                    gomokuFragment.showVideo(fromImId, isPeerVideoOff(), isCallOver);
                }
            } else if (gameType == 2) {
                if (drawGuessFg != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(drawGuessFg).commitAllowingStateLoss();
                    drawGuessFg.showVideo(fromImId, isPeerVideoOff(), isCallOver);
                }
            }

            setSmallRenderVisible(false);
            isGameShow = true;
        }
    }

    public void toggleMic() {
        // Goes to the helper that matches channelType; any other channel value does nothing.
        if (channelType == ChannelType.VIDEO) {
            if (avChatIncomingCallVideoUI != null) {
                avChatIncomingCallVideoUI.toggleMic();
            }
        } else if (channelType == ChannelType.AUDIO) {
            if (avChatIncomingCallAudioUI != null) {
                avChatIncomingCallAudioUI.toggleMic();
            }
        }
    }

    public void toggleVoice() {
        // Always uses the audio helper, whatever the channel.
        if (avChatIncomingCallAudioUI != null) {
            avChatIncomingCallAudioUI.toggleVoice();
        }
    }

    public void toggleCamera() {
        if (avChatIncomingCallVideoUI != null) {
            avChatIncomingCallVideoUI.toggleCamera();
        }
    }

    public boolean isCallEstablished() {
        return isCallEstablished;
    }

    public boolean isGameShow() {
        return isGameShow;
    }

    public boolean isGameEnd() {
        // A game with no added fragment counts as ended, so gameType 0, or a fragment already
        // removed, returns true.
        if (gameType == 1) {
            if (gomokuFragment != null && gomokuFragment.isAdded()) {
                return gomokuFragment.isGameEnd();
            } else {
                return true;
            }
        } else if (gameType == 2) {
            if (drawGuessFg != null && drawGuessFg.isAdded()) {
                return drawGuessFg.isGameEnd();
            }
        }

        return true;
    }

    public void hideGomokuGame(boolean isFinishGame) {
        // With the game on screen, finishing removes the fragment and shows the game icons, while
        // pausing hides it and shows the back icon; on a non-audio call the two video surfaces are
        // re-bound to their accounts. With the game already hidden, only a finish does anything.
        if (isGameShow) {
            if (isFinishGame) {
                setGameIconShow(true);
                setGameBackIconShow(false);
            } else {
                setGameIconShow(false);
                setGameBackIconShow(true);
            }
            if (gomokuFragment != null) {
                if (isFinishGame) {
                    getSupportFragmentManager().beginTransaction().remove(gomokuFragment).commitAllowingStateLoss();
                    gomokuFragment = null;
                } else {
                    getSupportFragmentManager().beginTransaction().hide(gomokuFragment).commitAllowingStateLoss();
                }
            }

            if (channelType != ChannelType.AUDIO) {
                if (avChatIncomingCallVideoUI != null) {
                    avChatIncomingCallVideoUI.resumeSmallSurfaceView(avChatIncomingCallVideoUI.getSmallAccount());
                    avChatIncomingCallVideoUI.resumeLargeSurfaceView(avChatIncomingCallVideoUI.getLargeAccount());
                }
            }

            isGameShow = false;
        } else {
            if (isFinishGame) {
                if (gomokuFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(gomokuFragment).commitAllowingStateLoss();
                    gomokuFragment = null;
                }

                setGameBackIconShow(false);
                setGameIconShow(true);
            }
        }
    }

    public void startCountDownForAccept() {
        // Runs for 10 seconds and ticks every second. A tick stops it once the call is
        // established; if it runs out with no call, the engine hangs up with code 23.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isCallEstablished) {
                    cancelCountDownForAccept();
                } else {
                    isConnecting = true;
                }
            }

            @Override
            public void onFinish() {
                if (isCallEstablished) {
                    cancelCountDownForAccept();
                } else {
                    cancelCountDownForAccept();
                    nertcVideoCall.hangup(23);
                }
            }
        };

        countDownTimer.start();
        isConnecting = true;
    }

    public void cancelCountDownForAccept() {
        // Clears isConnecting and drops the timer, so calling this again is harmless.
        isConnecting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setSmallRenderVisible(boolean isVisible) {
        if (avChatIncomingCallVideoUI != null) {
            avChatIncomingCallVideoUI.setSmallVisible(isVisible);
        }
    }

    public void toGame(boolean isHost, int game_type) {
        // Switches to game_type and removes the other game's fragment first. type stays -1 without
        // a call, or becomes the channel value with one. A missing fragment is created and added;
        // an existing one is reset, and shown if hidden, only when its game has ended, so a
        // running game is left as it is.
        this.gameType = game_type;
        this.inviteGameType = game_type;

        int type = -1;
        if (game_type == 1) {
            setDrawGuessFgNull();

            if (isCallEstablished()) {
                type = channelType == ChannelType.AUDIO ? ChannelType.AUDIO.getValue() : ChannelType.VIDEO.getValue();
            }

            if (gomokuFragment == null) {
                setSmallRenderVisible(false);
                gomokuFragment = NetGameFragment2.newInstance(true, fromUid, fromId, fromImId, type, isHost);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fl_container, gomokuFragment, "gomoku_game");
                ft.commitAllowingStateLoss();

                isGameShow = true;
            } else {
                if (gomokuFragment.isGameEnd()) {
                    if (!gomokuFragment.isVisible()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.show(gomokuFragment).commitAllowingStateLoss();

                        isGameShow = true;
                    }

                    gomokuFragment.reset(isHost, type);
                }
            }
        } else if (game_type == 2) {
            setGomokuFgNull();

            if (isCallEstablished()) {
                type = channelType == ChannelType.AUDIO ? ChannelType.AUDIO.getValue() : ChannelType.VIDEO.getValue();
            }

            if (drawGuessFg == null) {
                setSmallRenderVisible(false);
                drawGuessFg = DrawGuessFg.newInstance(fromUid, fromId, fromImId, type, isHost);
                drawGuessFg.setOptActHelper(drawGuessOptActHelper);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fl_container, drawGuessFg, "guess_game");
                ft.commitAllowingStateLoss();

                isGameShow = true;
            } else {
                if (drawGuessFg.isGameEnd()) {
                    if (!drawGuessFg.isVisible()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.show(drawGuessFg).commitAllowingStateLoss();

                        isGameShow = true;
                    }

                    drawGuessFg.reset(isHost, type);
                }
            }
        }
    }


    /*--------------------\“特效”\“句子”\“礼物”\道具动画效果--------------------*/
    /**
     * initReward
     */
    private void initReward() {
        // onInit fills a new gift row and seeds its count with the send size. onUpdate adds the
        // existing bean's send size to its count; for example, a count of 3 and a size of 2 give
        // 5, which is drawn as the combo bitmap and stored back.
        clReward.setVisibility(View.VISIBLE);
        rewardLayout.setGiftAdapter(new RewardLayout.GiftAdapter<ZhiLiaoSendGiftBean>() {
            @Override
            public View onInit(View view, ZhiLiaoSendGiftBean model) {
                RoundedImageView riv_avatar = view.findViewById(R.id.riv_avatar);
                TextView tv_gift_name = view.findViewById(R.id.tv_gift_name);
                ImageView iv_gift = view.findViewById(R.id.iv_gift);
                ImageView iv_combo = view.findViewById(R.id.iv_combo);
                setImg(riv_avatar, model.getAvatar());
                setImg(iv_gift, model.getGiftImg());
                tv_gift_name.setText("送你 " + model.getGiftName());
                iv_combo.setImageBitmap(LevelUtils.createComboBitmap(model.getTheSendGiftSize()));
                model.setTheGiftCount(model.getTheSendGiftSize());
                return view;
            }

            @Override
            public View onUpdate(View view, ZhiLiaoSendGiftBean exist, ZhiLiaoSendGiftBean update) {
                ImageView iv_gift = view.findViewById(R.id.iv_gift);
                ImageView iv_combo = view.findViewById(R.id.iv_combo);
                int number = Integer.valueOf(exist.getTheGiftCount()) + exist.getTheSendGiftSize();
                iv_combo.setImageBitmap(LevelUtils.createComboBitmap(number));
                AnimUtils.startGiftNumAnim(iv_combo);
                exist.setTheGiftCount(number);
                return view;
            }

            @Override
            public boolean checkUnique(ZhiLiaoSendGiftBean first, ZhiLiaoSendGiftBean second) {
                // Gifts with the same gift id from the same user merge into one row instead of
                // opening a new one.
                return first.getTheGiftId() == second.getTheGiftId() && first.getTheUserId() == second.getTheUserId();
            }

            @Override
            public ZhiLiaoSendGiftBean generateBean(ZhiLiaoSendGiftBean origin) {
                try {
                    // The layout works on a clone of each bean; a failed clone returns null.
                    return (ZhiLiaoSendGiftBean) origin.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onComboEnd(ZhiLiaoSendGiftBean bean) {
            }

            @Override
            public void onKickEnd(ZhiLiaoSendGiftBean bean) {
            }

            @Override
            public void addAnim(View view) {
                LogUtils.logError("ccc0813", "addAnim");
                ImageView img = view.findViewById(R.id.iv_gift);
                ImageView iv_combo = view.findViewById(R.id.iv_combo);

                //组合之后
                Animation inAnim = AnimUtils.getInAnimation(AVChatIncomingCallActivity2.this);
                Animation giftAnim = AnimUtils.getInAnimation(AVChatIncomingCallActivity2.this);
                // The gift image animation starts with a start time of 500; when it ends, the
                // combo and image animations run.
                giftAnim.setStartTime(500);
                giftAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AnimUtils.startGiftNumAnim(iv_combo);
                        AnimUtils.startGiftImgAnim(img);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(inAnim);
                img.startAnimation(giftAnim);
            }

            @Override
            public AnimationSet outAnim() {
                return AnimUtils.getOutAnimation(AVChatIncomingCallActivity2.this);
            }
        });
    }

    private void setImg(ImageView view, String img) {
        // Grey is shown while loading and when loading fails.
        GlideApp
                .with(view)
                .load(img)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameStartNotifyEvent(GameStartEvent pushEvent) {
        // A game start closes any waiting dialog that is still open.
        if (battleGomokuDialog != null) {
            battleGomokuDialog.dismissAllowingStateLoss();
        }

        if (battleGuessDialog != null) {
            battleGuessDialog.dismissAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent pushEvent) {
        if (battleGomokuDialog != null) {
            battleGomokuDialog.dismissAllowingStateLoss();
        }

        if (battleGuessDialog != null) {
            battleGuessDialog.dismissAllowingStateLoss();
        }

        GameOverEvent event = pushEvent;
        // getScore() is compared against the game-over reason; only CHARGE_FAILURE closes the
        // hints and ends the game here.
        int reason = event.getScore();
        if (reason == GameScene.GAME_OVER_REASON.CHARGE_FAILURE.getNumber()) {
            dismissGameHintDialog();

            finishGame();
        }
    }

    public void dismissGameHintDialog() {
        if (gameType == 1) {
            if (gomokuFragment != null && gomokuFragment.isAdded()) {
                gomokuFragment.dismissGameHintDialog();
            }
        } else if (gameType == 2) {
            if (drawGuessFg != null && drawGuessFg.isAdded()) {
                drawGuessFg.dismissGameHintDialog();
            }
        }
    }

    public void finishGame() {
        // With a call up, only the game fragment is removed and the call UI stays. Without a call,
        // the whole activity finishes.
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

    @Subscribe
    public void onReceivePropEvent(ReceivePropEvent event) {
        // Has no thread mode, so by EventBus default it runs on the thread that posted the event.
        if (isFinishing())
            return;
        // Only events whose duration equals the peer's im id are handled. A non-empty desc is
        // queued as a prop animation URL, and an id of 1 also adds a gift row.
        if (event.getDuration() == fromImId) {
            if (!TextUtils.isEmpty(event.getDesc())) {
                propReserveQueue.add(event.getDesc());
                animatePropReserve();
            }
            if (event.getId() == 1) {
                animateReward(event);
            }
        }
    }

    public GameMsgReceiver.GameInviteRspback gameInviteRspback = new GameMsgReceiver.GameInviteRspback() {
        @Override
        public void onGameInviteRsp(int rsp) {
            // A non-zero reply shows a failure toast and stops. Zero moves to the main thread
            // through Single.observeOn and, if this activity is on top, opens the waiting dialog
            // for inviteGameType.
            if (rsp != 0) {
                ToastUtils.showShort("邀请失败");
                return;
            }
            Single.just(rsp).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(Integer aInt) {
                    if (BaseAppManager.getInstance().getTopActivity() == AVChatIncomingCallActivity2.this) {
                        if (inviteGameType == 1) {
                            InviteGomokuBean bean = new InviteGomokuBean();
                            bean.setLeftAvatar(UserManager.getAvatar());
                            bean.setLeftNickname(UserManager.getUserName());
                            bean.setRightAvatar(fromAvatar);
                            bean.setRightNickname(fromName);
                            bean.setInviteeId(fromImId);
                            battleGomokuDialog = BattleGomokuDialog.newInstance(1, bean);
                            battleGomokuDialog.setCancelListener(new BattleGomokuDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    // Cancelling the waiting dialog closes the game's hints and
                                    // then ends the game through finishGame.
                                    dismissGameHintDialog();

                                    finishGame();
                                }
                            });
                            battleGomokuDialog.show(getSupportFragmentManager(), "BattleGomokuDialog");
                        } else if (inviteGameType == 2) {
                            battleGuessDialog = DrawGuessDialog.newInstance(1, fromImId);
                            battleGuessDialog.setCancelListener(new DrawGuessDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    dismissGameHintDialog();

                                    finishGame();
                                }
                            });
                            battleGuessDialog.show(getSupportFragmentManager(), "BattleGuessDialog");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    };

    public GameMsgReceiver.GameAnswerReqback gameAnswerReqback = new GameMsgReceiver.GameAnswerReqback() {
        @Override
        public void onGameAnswerReq(GameScene.GAME_ANSWER_TYPE req) {
            // Moved to the main thread. Only REFUSE is acted on, and only while this activity is
            // on top: a toast, closed hints, finishGame, and then any open waiting dialogs are
            // dismissed.
            Single.just(req).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GameScene.GAME_ANSWER_TYPE>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(GameScene.GAME_ANSWER_TYPE req) {
                    if (BaseAppManager.getInstance().getTopActivity() == AVChatIncomingCallActivity2.this) {
                        if (req == GameScene.GAME_ANSWER_TYPE.REFUSE) {
                            ToastUtils.showShort("对方已拒绝");

                            dismissGameHintDialog();

                            finishGame();

                            if (battleGomokuDialog != null) {
                                battleGomokuDialog.dismissAllowingStateLoss();
                            }

                            if (battleGuessDialog != null) {
                                battleGuessDialog.dismissAllowingStateLoss();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    };

    /**
     * 你画我猜
     */
    private void setDrawGuessFgNull() {
        // The fragment's hint dialog is dismissed before the fragment is removed, and the field is
        // cleared so toGame creates a fresh fragment.
        if (drawGuessFg != null) {
            drawGuessFg.dismissGameHintDialog();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(drawGuessFg);
            ft.commitAllowingStateLoss();

            drawGuessFg = null;
        }
    }

    private void setGomokuFgNull() {
        // Same teardown as for the draw-guess fragment, applied to the other game.
        if (gomokuFragment != null) {
            gomokuFragment.dismissGameHintDialog();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(gomokuFragment);
            ft.commitAllowingStateLoss();

            gomokuFragment = null;
        }
    }

    public void hideGuessGame(boolean isFinishGame) {
        // Follows the same cases as hideGomokuGame, but re-binds the video surfaces before
        // updating the icons.
        if (isGameShow) {
            if (drawGuessFg != null) {
                if (isFinishGame) {
                    getSupportFragmentManager().beginTransaction().remove(drawGuessFg).commitAllowingStateLoss();
                    drawGuessFg = null;
                } else {
                    getSupportFragmentManager().beginTransaction().hide(drawGuessFg).commitAllowingStateLoss();
                }
            }

            if (channelType != ChannelType.AUDIO) {
                if (avChatIncomingCallVideoUI != null) {
                    avChatIncomingCallVideoUI.resumeSmallSurfaceView(avChatIncomingCallVideoUI.getSmallAccount());
                    avChatIncomingCallVideoUI.resumeLargeSurfaceView(avChatIncomingCallVideoUI.getLargeAccount());
                }
            }

            if (isFinishGame) {
                setGameIconShow(true);
                setGameBackIconShow(false);
            } else {
                setGameIconShow(false);
                setGameBackIconShow(true);
            }

            isGameShow = false;
        } else {
            if (isFinishGame) {
                if (drawGuessFg != null) {
                    getSupportFragmentManager().beginTransaction().remove(drawGuessFg).commitAllowingStateLoss();
                    drawGuessFg = null;
                }

                setGameBackIconShow(false);
                setGameIconShow(true);
            }
        }
    }

    public long getFromImId() {
        return fromImId;
    }
}

/*
 * Runs one-to-one voice and video calls by joining IM call signalling to the NERtc SDK, as a
 * process-wide singleton. The caller path goes call(), then a dial receipt, then a token request,
 * then joinChannel(), then onJoinChannel(). The callee path goes from an invite, to a scene-state
 * push that alerts delegates, to accept(), an answer receipt, a token request and the join. The
 * shared fields (status, receiverImId, imChannelName, isJoinChannel, haveJoinNertcChannel) carry
 * each call from step to step. Every exit funnels into hangup(), which reports the result,
 * unregisters per-call receivers, stops the heartbeat and resets the fields for the next call.
 */
package com.netease.nim.avchatkit2.model.impl;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.ui.primsg.attachment.AVChatStateAttachment;
import com.dalmelia.ui.primsg.attachment.AvChatControlAttachment;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.controller.AVChatSoundPlayer2;
import com.netease.nim.avchatkit2.model.AVChatControllerCallback;
import com.netease.nim.avchatkit2.model.NERTCCallingDelegate;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.model.bean.ControlBean;
import com.netease.nim.avchatkit2.utils.CheckUtils;
import com.netease.nim.avchatkit2.utils.IMSignllingUtils;
import com.ralmero.avchatbiz.msg.call.AvChatHeartBeatTask;
import com.ralmero.avchatbiz.msg.call.EndCallTask;
import com.ralmero.avchatbiz.msg.call.RequestCallTask;
import com.ralmero.avchatbiz.msg.call.RespondCallTask;
import com.ralmero.avchatbiz.msg.call.StartCallTask;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.AnswerRspBean;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.CallSceneStateBean;
import com.ralmero.avchatbiz.msg.entity.DialRespBean;
import com.ralmero.avchatbiz.msg.entity.HandUpRspBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.AvChatTokenResponseBean;
import com.ralmero.baselib.entity.StatisticsBean;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.utils.StatisticsUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import pb_msg_call_scene.CallScene;

import pb_pub.ServiceOuterClass;

/**
 * 基于 NERtc 的一对一音视频通话实现
 */
public class NERTCVideoCallImpl extends NERTCVideoCall {

    private static final String LOG_TAG = "NERTCVideoCallImpl";

    /**
     * Public names for the status values 0–3 that the methods below assign directly as literals:
     * idle, invited, calling out and in call.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INVITED = 1;
    public static final int STATE_CALL_OUT = 2;
    public static final int STATE_DIALOG = 3;

    /**
     * Upper bound in milliseconds for the dial countdown; setTimeOut() only accepts values below
     * it.
     */
    private static final int TIME_OUT_LIMITED = 45 * 1000;  //呼叫超时上限，45秒

    /**
     * Created lazily by sharedInstance() and cleared by destroySharedInstance(); every callback
     * below reads and writes this one object's fields.
     */
    private static NERTCVideoCallImpl instance;

    private Context context;
    /**
     * Stays null if SDK init throws, because the constructor returns before this assignment; each
     * dispatch below checks it for null first.
     */
    private NERTCInternalDelegateManager delegateManager;
    /**
     * The dialling side's IM id, set in call() and accept() and zeroed by resetData().
     */
    private long callerImid;
    /**
     * Always the callee's IM id. call() sets it to the dialled user, while accept() and an
     * accepted invite set it to the local user, which is how isCaller() tells the roles apart.
     */
    private long receiverImId;
    private boolean isCamOff;
    private long chatChannelId;
    private boolean isMute;
    /**
     * Guards the token callbacks so each dial or answer receipt joins the RTC channel at most
     * once. It is set before joinChannel() and cleared again once the join succeeds.
     */
    private boolean isJoinChannel = false;
    /**
     * True between a successful onJoinChannel and onLeaveChannel. hangup() only leaves the channel
     * and sends the end signal while it is set.
     */
    private boolean haveJoinNertcChannel = false;
    private ChannelType channelType;
    /**
     * Read from SDK callbacks, main-thread Rx callbacks and the dial countdown's onTick, which
     * stops counting as soon as the value is no longer 2.
     */
    private int status;//status  0 空闲 1 被邀请 2 呼叫中 3 通话中
    private String imChannelName;
    /**
     * resetData() replaces this object instead of clearing it, so a reference fetched earlier
     * through getIsCallEstablish() does not see the next call's flag.
     */
    public AtomicBoolean isCallEstablish = new AtomicBoolean(false);
    /**
     * Dial countdown length in milliseconds; it is only read when the countdown timer is first
     * built.
     */
    private int timeOut = TIME_OUT_LIMITED;
    private AvChatMsgReceiver.CallOverback callOverback;
    private AvChatMsgReceiver.AnswerRspback answerRspback;
    /**
     * Returned by the answer receiver's getState(): 1 after accept(), 0 after reject(), busy() or
     * resetData().
     */
    private int answerType;
    private AvChatMsgReceiver.DialRspback dialRspback;
    private AvChatMsgReceiver.HandUpRspback hangUpRspback;
    /**
     * The pending invite, kept from its arrival until the scene-state push with newState 1 hands
     * it to delegates.
     */
    private InviteParam invitedParam;

    private long timeBase = 0; // 计时器基准时间
    /**
     * Compared with SystemClock.elapsedRealtime() in getDurationTime(), so it must be stored in
     * that same since-boot millisecond base.
     */
    public long createTime;
    public long inCommingDurTime;
    /**
     * Set by the first sendStateMsg() of a call so that only one status message reaches the peer;
     * resetData() clears it.
     */
    private boolean hasSendState;
    /**
     * These two flags record what pauseVideo() muted, so that resumeVideo() only unmutes those
     * streams.
     */
    private boolean needRestoreLocalVideo = false; // 是否需要恢复本地视频
    private boolean needRestoreLocalAudio = false; // 是否需要恢复本地音频

    private boolean enableCamera = true;    //摄像头 是否可用
    public int price;		//通话价格
    public long chatedDiamond;		//已消耗量


    /**
     * Sets server-side recording parameters before init, which the SDK expects. If init throws it
     * shows a toast and returns, leaving the instance without a delegate manager and without any
     * IM receivers.
     */
    private NERTCVideoCallImpl(Context context) {
        this.context = context;
        NERtcParameters nertcParameters = new NERtcParameters();
        nertcParameters.set(NERtcParameters.KEY_SERVER_RECORD_AUDIO, true);
        nertcParameters.set(NERtcParameters.KEY_SERVER_RECORD_VIDEO, true);
        nertcParameters.set(NERtcParameters.KEY_SERVER_RECORD_MODE, 0); //服务端录制模式
        nertcParameters.set(NERtcParameters.KEY_SERVER_RECORD_SPEAKER, false); //设定服务端录制是否标记音频源

        NERtc.getInstance().setParameters(nertcParameters);

        try {
            NERtcOption option = new NERtcOption();
            // The SDK log folder is placed under external storage in a subfolder named after the
            // app package.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/imsdk/log/"
                    + AppUtils.getAppPackageName();
            option.logDir = path;
            // rtcCallback is a field initializer, and Java runs those before the constructor body,
            // so the callback passed here is already built.
            NERtc.getInstance().init(context, "YOUR_NERTC_APP_KEY",
                    rtcCallback, option);
        } catch (Exception e) {
            ToastUtils.showShort("SDK初始化失败");
            return;
        }

        delegateManager = new NERTCInternalDelegateManager();

        // Control messages, online or offline, and call invites are wired in here for the
        // singleton's lifetime; destroy() removes the same four registrations.
        ChatMsgReceiver.addReceiveControlMsgCallback(mOnReceiveControlMsgCallback);
        ChatMsgReceiver.addReceiveControlOfflineMsgCallback(mOnReceiveControlOfflineMsgCallback);

        AvChatMsgReceiver.register(mOnInviteReqCallback);
        AvChatMsgReceiver.register(mOnInviteReqCallback2);
    }

    /**
     * Synchronized so that only one instance is built. It keeps the application context, so an
     * activity context does not outlive its screen. Only the first caller's context is used.
     */
    public static synchronized NERTCVideoCall sharedInstance(Context context) {
        if (instance == null) {
            instance = new NERTCVideoCallImpl(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Unregisters receivers, releases the SDK and cancels the timer before dropping the reference,
     * so the next sharedInstance() starts fresh.
     */
    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * Unregisters the four receivers first, so that no IM event reaches the SDK after release()
     * runs.
     */
    private void destroy() {
        ChatMsgReceiver.removeReceiveControlMsgCallback(mOnReceiveControlMsgCallback);
        ChatMsgReceiver.removeReceiveControlOfflineMsgCallback(mOnReceiveControlOfflineMsgCallback);
        AvChatMsgReceiver.unregister(mOnInviteReqCallback);
        AvChatMsgReceiver.unregister(mOnInviteReqCallback2);
        NERtc.getInstance().release();
        if (this.timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private CountDownTimer timer;

    /**
     * The first call builds the timer with the timeOut value at that moment. Later calls cancel it
     * and restart the same timer, so a setTimeOut() made after the first dial does not change the
     * length. onTick fires every second and stops the count once status leaves 2. onFinish reports
     * timeOut(0) and then runs cancel(), which ends the call through hangup(20).
     */
    private void startCallCount() {
        if (timer != null) {
            timer.cancel();  // cancel and start next count down
        } else {
            timer = new CountDownTimer(timeOut, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (status != 2) {  // 呼叫中
                        timer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    if (delegateManager != null) {
                        Lg.d(LOG_TAG, "avchat room 拨打超时");
                        // Passes 0 here, while the heartbeat timeout passes 1, so delegates can
                        // tell a dial timeout from a lost connection.
                        delegateManager.timeOut(0);
                        NERTCVideoCallImpl.this.cancel();
                    }
                }
            };
        }
        timer.start();
    }

    @Override
    public void setTimeOut(int timeOut) {
        if (timeOut < TIME_OUT_LIMITED) {
            this.timeOut = timeOut;
        }
    }

    /**
     * Synchronized lists. Iteration still needs a lock on the list, which every callback loop
     * below takes; hangup() clears both lists.
     */
    private List<AVChatControllerCallback<Void>> sOnAcceptbacks = Collections.synchronizedList(new ArrayList<AVChatControllerCallback<Void>>());
    private List<AVChatControllerCallback<Void>> sOnCallbacks = Collections.synchronizedList(new ArrayList<AVChatControllerCallback<Void>>());

    private static final String BUSY_LINE = "i_am_busy";
    private static final String BEAUTY_OPEN = "look_open_beauty";
    private static final String BEAUTY_CLOSE = "look_close_beauty";

    @Override
    public void cancel() {
        Lg.d(LOG_TAG, "cancel call receiverImId:" + receiverImId);
        if (receiverImId != 0) {
            IMClient.getInstance().sendMsg(new EndCallTask(receiverImId));
            hangup(20);
        }
    }

    @Override
    public void call(long receiveId, ChannelType channelType, AVChatControllerCallback<Void> callback) {
        resetData();
        status = 2;
        imChannelName = IMSignllingUtils.createChannelName();
        this.channelType = channelType;
        this.receiverImId = receiveId;
        callerImid = UserManager.getImId();

        startCallCount();
        registerCallResponse();

        // ChannelType.VIDEO maps to the video call type; every other channel type is dialled as
        // voice.
        CallScene.CALL_TYPE type = (channelType == ChannelType.VIDEO) ? CallScene.CALL_TYPE.CALL_TYPE_VIDEO : CallScene.CALL_TYPE.CALL_TYPE_VOICE;
        IMClient.getInstance().sendMsg(new RequestCallTask(receiverImId, type, 1, imChannelName));

        addCallCallback(callback);

        // Applies a default video send config before any join.
        NERtcVideoConfig config = new NERtcVideoConfig();
        NERtc.getInstance().setLocalVideoConfig(config);    //设置本地视频发送参数
    }

    @Override
    public void accept(InviteParam invitedMeter, AVChatControllerCallback<Void> callback) {
        resetData();
        answerType = 1;
        channelType = invitedMeter.getChannelType();
        this.invitedParam = invitedMeter;
        receiverImId = UserManager.getImId();
        callerImid = Long.valueOf(invitedMeter.getAccountId());
        imChannelName = invitedMeter.getChannelName();
        registerAnswerCallResponse();
        IMClient.getInstance().sendMsg(new RespondCallTask(CallScene.ANSWER_OF_CALL.AGREE, callerImid));
        addAcceptCallback(callback);

        // Stops the ringtone once the call is answered.
        AVChatSoundPlayer2.instance().stop();
    }

    /**
     * 加入 NERtc 频道
     */
    private int joinChannel(String token, String channelName, long uid) {
        // The returned SDK code is ignored by both callers; the actual result arrives later in
        // rtcCallback.onJoinChannel.
        return NERtcEx.getInstance().joinChannel(token, channelName, uid);
    }

    private NERtcCallback rtcCallback = new NERtcCallback() {

        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            Lg.d(LOG_TAG, "加入房间成功 result:" + result + " channelId:" + channelId + " elapsed:" + elapsed
                    + " callerImid:" + callerImid + " receiverImId:" + receiverImId);
            if (result == 0) {
                //如果挂断了
                if (status == 0) {
                    NERtcEx.getInstance().leaveChannel();
                } else {
                    haveJoinNertcChannel = true;
                    // Clearing the guard lets a later token response join again; that path leaves
                    // this channel first because haveJoinNertcChannel is now true.
                    isJoinChannel = false;
                    chatChannelId = channelId;
                    // An audio call turns capture and preview off. Any other type turns them on so
                    // the local view shows before the peer arrives.
                    if (channelType == ChannelType.AUDIO) {
                        enableLocalVideo(false);
                        NERtcEx.getInstance().stopVideoPreview();
                    } else {
                        enableLocalVideo(true);
                        NERtcEx.getInstance().startVideoPreview();
                    }
                    // 视频流状态默认关闭
                    muteLocalVideoStream(true);
                    // 音频流状态默认关闭
                    muteLocalAudioStream(true);
                    //发送心跳
                    addHeartBeat(receiverImId);

                    // 主叫方通知服务端开始通话
                    if (isCaller()) {
                        Lg.d(LOG_TAG, "发送Wait消息成功 receiverImId:" + receiverImId + " channelId:" + channelId);
                        // Only the caller sends StartCallTask, carrying the RTC channel id, so the
                        // server hears of the start once per call.
                        IMClient.getInstance().sendMsg(new StartCallTask(receiverImId, channelId));
                    }

                    if (delegateManager != null) {
                        delegateManager.onJoinChannel(result, channelId, elapsed);
                    }
                }
            } else {
                if (delegateManager != null) {
                    delegateManager.onError(-1, "加入房间失败 code = " + result);
                }
                synchronized (sOnCallbacks) {
                    for (AVChatControllerCallback callback : sOnCallbacks) {
                        callback.onFailed(-1, "加入房间失败 code = " + result);
                    }
                }
                status = 0;
            }
        }

        @Override
        public void onLeaveChannel(int result) {
            Lg.d(LOG_TAG, "离开房间 result:" + result + " callerImid:" + callerImid + " receiverImId:" + receiverImId);
            // Cleared on every leave, so a later hangup() skips leaveChannel() and the end signal.
            haveJoinNertcChannel = false;
            if (delegateManager != null) {
                delegateManager.onLeaveChannel(result);
            }
        }

        @Override
        public void onDisconnect(int reason) {

        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {

        }

        /**
         * 远端用户开始发送音频
         */
        @Override
        public void onUserAudioStart(long userId) {
            // Joins use the IM id as the RTC uid, so comparing with the local IM id filters out
            // the local user and subscribes only to the peer's audio.
            if (UserManager.getImId() != userId) {
                NERtcEx.getInstance().subscribeRemoteAudioStream(userId, true);
            }

            if (delegateManager != null) {
                delegateManager.onAudioAvailable(userId, true);
            }
        }

        @Override
        public void onUserAudioStop(long userId) {
            if (delegateManager != null) {
                delegateManager.onAudioAvailable(userId, false);
            }
        }


        @Override
        public void onUserVideoStart(long userId, int maxProfile) {
            // The peer's video is subscribed as the high-quality stream; onUserVideoStop
            // unsubscribes the same stream type.
            if (UserManager.getImId() != userId) {
                NERtcEx.getInstance().subscribeRemoteVideoStream(userId,
                        NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
            }
            if (delegateManager != null) {
                delegateManager.onCameraAvailable(userId, true);
            }
        }

        @Override
        public void onUserJoined(long uid) {
            // A remote user entering the channel is what moves status to 3 (in call); the local
            // user's own join does not.
            if (UserManager.getImId() != uid) {
                status = 3;
            }
            if (delegateManager != null) {
                delegateManager.onUserEnter(uid);
            }
        }

        @Override
        public void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {

        }


        @Override
        public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
            if (delegateManager != null) {
                delegateManager.onUserHangup(uid);
            }
        }

        @Override
        public void onUserVideoStop(long userId) {
            if (UserManager.getImId() != userId) {
                NERtcEx.getInstance().subscribeRemoteVideoStream(userId,
                        NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
            }
            if (delegateManager != null) {
                delegateManager.onCameraAvailable(userId, false);
            }
        }

        @Override
        public void onUserLeave(long uid, int reason) {
            if (delegateManager != null) {
                delegateManager.onUserHangup(uid);
            }
        }

    };

    @Override
    public void enableLocalVideo(boolean enable) {
        NERtcEx.getInstance().enableLocalVideo(enable);
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        NERtcEx.getInstance().enableLocalAudio(enable);
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        NERtcEx.getInstance().muteLocalVideoStream(mute);
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        NERtcEx.getInstance().muteLocalAudioStream(mute);
    }

    @Override
    public void enableCamera(boolean enable) {
        enableCamera = enable;
        enableLocalVideo(enable);
        muteLocalVideoStream(!enable);
    }

    @Override
    public boolean isEnableCamera() {
        return enableCamera;
    }

    @Override
    public void setEnableCamera(boolean mEnableCamera) {
        this.enableCamera = mEnableCamera;
    }

    @Override
    public void switchCamera() {
        NERtcEx.getInstance().switchCamera();
    }

    @Override
    public void toggleSpeaker() {
        // Reads the current route from the SDK each time, so the toggle follows changes made
        // elsewhere.
        boolean mIsSpeakerPhone = NERtcEx.getInstance().isSpeakerphoneOn();
        NERtcEx.getInstance().setSpeakerphoneOn(!mIsSpeakerPhone);
    }

    @Override
    public void setupLocalView(NERtcVideoView surfaceView) {
        // Puts the local view above other media surfaces in the window so it shows over the remote
        // view. A null view is ignored.
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(true);
            surfaceView.setScalingType(2);
            NERtc.getInstance().setupLocalVideoCanvas(surfaceView);
        }
    }

    @Override
    public void setupRemoteView(NERtcVideoView surfaceView, long account) {
        if (surfaceView != null) {
            surfaceView.setScalingType(2);
            NERtc.getInstance().setupRemoteVideoCanvas(surfaceView, account);
        }
    }

    @Override
    public void openFilter(boolean filter) {
    }

    @Override
    public void setMicMute(boolean mute) {
        isMute = mute;
        NERtcEx.getInstance().muteLocalAudioStream(isMute);
    }

    @Override
    public void pauseVideo() {
        if (!needRestoreLocalVideo) {
            muteLocalVideoStream(true);
            needRestoreLocalVideo = true;
        }
        if (!needRestoreLocalAudio) {
            muteLocalAudioStream(true);
            needRestoreLocalAudio = true;
        }
    }

    @Override
    public void resumeVideo() {
        if (needRestoreLocalVideo) {
            muteLocalVideoStream(false);
            needRestoreLocalVideo = false;
        }
        if (needRestoreLocalAudio) {
            muteLocalAudioStream(false);
            needRestoreLocalAudio = false;
        }
    }

    @Override
    public void hangup(int code) {
        Lg.d(LOG_TAG, "hangup:" + code);
        if (haveJoinNertcChannel) {
            enableCamera(false);
            NERtc.getInstance().leaveChannel();
            sendHangUpMsg();
        }
        if (status != 0) {
            showQuitToast(code);
        }

        if (this.callOverback != null) {
            AvChatMsgReceiver.unregister(this.callOverback);
            this.callOverback = null;
        }

        if (this.answerRspback != null) {
            AvChatMsgReceiver.unregister(this.answerRspback);
            this.answerRspback = null;
        }
        if (this.dialRspback != null) {
            AvChatMsgReceiver.unregister(this.dialRspback);
            this.dialRspback = null;
        }

        if (sOnAcceptbacks != null) {
            sOnAcceptbacks.clear();
        }

        if (sOnCallbacks != null) {
            sOnCallbacks.clear();
        }

        // At this point the getters still return the ended call's values, because resetData() runs
        // afterwards.
        if (delegateManager != null) {
            delegateManager.afterHangup(code);
        }

        removeHeartBeat(receiverImId);
        AVChatSoundPlayer2.instance().stop();
        openFilter(false);
        resetData();
        price = 0;
        status = 0;
    }

    /**
     * Clears the per-call fields. status and price are reset by hangup(), while channelType and
     * haveJoinNertcChannel are left to the next call and to onLeaveChannel.
     */
    private void resetData() {
        isJoinChannel = false;
        invitedParam = null;
        chatChannelId = 0;
        receiverImId = 0;
        imChannelName = "";
        isCallEstablish = new AtomicBoolean(false);
        callerImid = 0;
        timeBase = 0;
        createTime = 0;
        inCommingDurTime = 0;
        isMute = false;
        isCamOff = false;
        hasSendState = false;
        needRestoreLocalVideo = false;
        needRestoreLocalAudio = false;
        enableCamera = true;
        answerType = 0;
        chatedDiamond = 0;
    }

    @Override
    public void reject(InviteParam invitedMeter) {
        answerType = 0;
        AVChatSoundPlayer2.instance().stop();
        registerAnswerCallResponse();
        IMClient.getInstance().sendMsg(new RespondCallTask(CallScene.ANSWER_OF_CALL.REFUSE, Long.valueOf(invitedMeter.getAccountId())));
        status = 0;
    }

    @Override
    public void busy(InviteParam invitedMeter) {
        answerType = 0;
        AVChatSoundPlayer2.instance().stop();
        registerAnswerCallResponse();
        IMClient.getInstance().sendMsg(new RespondCallTask(CallScene.ANSWER_OF_CALL.BUZY, Long.valueOf(invitedMeter.getAccountId())));
        status = 0;
    }

    @Override
    public void setInCommingDurTime(long inCommingDurTime) {
        this.inCommingDurTime = inCommingDurTime;
    }

    @Override
    public long getInCommingDurTime() {
        return inCommingDurTime;
    }

    @Override
    public void toggleMicMute() {
        isMute = !isMute;
        NERtcEx.getInstance().muteLocalAudioStream(isMute);
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void addDelegate(NERTCCallingDelegate delegate) {
        delegateManager.addDelegate(delegate);
    }

    @Override
    public void removeDelegate(NERTCCallingDelegate delegate) {
        delegateManager.removeDelegate(delegate);
    }

    /**
     * Ids that the heartbeat loop pings every ten seconds; as a set, adding the same id twice
     * keeps one entry.
     */
    private Set<Long> heartBeatId = new TreeSet<>();    //心跳包
    /**
     * A Handler with no arguments binds to the Looper of the thread that creates this object.
     * addHeartBeat() rebuilds it on its own calling thread after removeHeartBeat() has nulled it.
     */
    private Handler handler = new Handler();

    /**
     * First drops every pending runnable, then registers an IM timeout listener for this id. A
     * reply with code 0 pushes the timeout 30 s further out, and any other code fires it at once.
     * The timeout is armed 30 s ahead and the first heartbeat goes out now. For example, with
     * heartbeats sent every 10 s, if no code-0 reply comes within 30 s of the last one,
     * timeOutRunnable ends the call.
     */
    public void addHeartBeat(Long userId) {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        heartBeatId.add(userId);
        IMClient.getInstance().addTimeOutListener(ServiceOuterClass.Service.call_scene, userId + "", new IMClient.TimeOutListener() {
            @Override
            public void keep(int code, String msg) {
                if (code != 0) {
                    if (handler != null) {
                        handler.removeCallbacks(timeOutRunnable);
                        handler.post(timeOutRunnable);
                    }
                } else {
                    if (handler != null) {
                        handler.removeCallbacks(timeOutRunnable);
                        handler.postDelayed(timeOutRunnable, 30 * 1000);
                    }
                }
            }
        });
        handler.removeCallbacks(heartBeatRunnable);
        handler.postDelayed(timeOutRunnable, 30 * 1000);
        handler.post(heartBeatRunnable);
    }

    /**
     * Nulling the handler also stops the heartbeat loop, because heartBeatRunnable only reposts
     * itself while the handler is non-null.
     */
    public void removeHeartBeat(Long userId) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        heartBeatId.remove(userId);
        IMClient.getInstance().removeTimeOutListener(ServiceOuterClass.Service.call_scene, userId + "");
    }

    public Runnable timeOutRunnable = new Runnable() {
        // Hangs up with code 23, which makes showQuitToast send a state message and show the
        // connection-timeout toast. It then reports timeOut(1); by that point delegates have
        // already had afterHangup().
        @Override
        public void run() {
            Lg.d(LOG_TAG, "avchat room 心跳超时");
            hangup(23);
            if (delegateManager != null) {
                delegateManager.timeOut(1);
            }
        }
    };

    /**
     * Sends one heartbeat per tracked id from the local user id over the call-scene service, then
     * reschedules itself 10 s later.
     */
    public Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            Iterator<Long> it = heartBeatId.iterator();
            while (it.hasNext()) {
                Long id = it.next();
                IMClient.getInstance().sendMsg(new AvChatHeartBeatTask(IMKVUtil.getInstance().getUserId(), ServiceOuterClass.Service.call_scene, id));
            }
            if (handler != null) {
                handler.postDelayed(this, 10 * 1000);
            }
        }
    };

    // 收到音视频邀请
    public AvChatMsgReceiver.InviteReqback mOnInviteReqCallback = new AvChatMsgReceiver.InviteReqback() {
        @Override
        public void onInvite(final InviteParam messageObj) {
            Single.just(messageObj).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<InviteParam>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(InviteParam messageObj) {
                    if (AppUtils.isAppForeground()) {
                        Lg.d(LOG_TAG, "前台收到音视频邀请:" + messageObj.toString());
                        if (delegateManager != null) {
                            // While another call is active, it answers busy and then puts back the
                            // earlier status, because busy() sets it to 0.
                            if (status != 0) {
                                int prevStatus = status;
                                busy(messageObj);
                                status = prevStatus;
                            } else {
                                status = 1;
                                invitedParam = messageObj;
                                receiverImId = UserManager.getImId();
                                imChannelName = messageObj.getChannelName();
                            }
                        } else {
                            status = 1;
                        }
                    } else {
                        Lg.d(LOG_TAG, "后台收到音视频邀请:" + messageObj.toString());
                        Lg.d(LOG_TAG, "后台弹起权限:" + CheckUtils.checkFloatPermission(context) + " 息屏状态:" + CheckUtils.isScreenOff(context));
                        if (CheckUtils.checkFloatPermission(context)) {
                            if (CheckUtils.isScreenOff(context)) {
                                return;
                            }
                            if (delegateManager != null) {
                                if (status != 0) {
                                    int prevStatus = status;
                                    busy(messageObj);
                                    status = prevStatus;
                                } else {
                                    status = 1;
                                    invitedParam = messageObj;
                                    receiverImId = UserManager.getImId();
                                    imChannelName = messageObj.getChannelName();
                                }
                            } else {
                                status = 1;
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

    // 订阅音视频场景状态，处理场景状态推送
    public AvChatMsgReceiver.CallSceneStateChangeback mOnInviteReqCallback2 = new AvChatMsgReceiver.CallSceneStateChangeback() {
        @Override
        public void onCallSceneStateChange(final CallSceneStateBean callSceneStateBean) {
            Single.just(callSceneStateBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CallSceneStateBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(CallSceneStateBean callSceneStateBean) {
                    Lg.d(LOG_TAG, "音视频场景状态变更:" + callSceneStateBean.toString() + " invitedParam:" + invitedParam);
                    if (isCaller()) {     //主叫

                    } else {    //被叫
                        if (callSceneStateBean.getNewState() == 1) {  // 收到呼叫
                            if (delegateManager != null) {
                                if (invitedParam != null && status == 1) {
                                    registerCallOverResponse();
                                    delegateManager.onInvitedByUser(invitedParam);
                                }
                            } else {
                                status = 1;
                            }
                        } else if (callSceneStateBean.getNewState() == 3) {  // 结束
                            status = 0;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }

        @Override
        public void onCallSceneStateChangeState(CallSceneStateBean messageObj) {

        }
    };

    // 接收在线控制消息
    public ChatMsgReceiver.OnReceiveControlMsgCallback mOnReceiveControlMsgCallback = new ChatMsgReceiver.OnReceiveControlMsgCallback() {
        @Override
        public void onReceiveMsg(final ImChatBean messageObj) {
            Single.just(messageObj).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ImChatBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ImChatBean messageObj) {
                    handleControlEvent(messageObj);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    };

    // 收到离线控制消息
    public ChatMsgReceiver.OnReceiveControlOfflineMsgCallback mOnReceiveControlOfflineMsgCallback = new ChatMsgReceiver.OnReceiveControlOfflineMsgCallback() {
        @Override
        public void onReceiveMsg(final ImChatBean messageObj) {
            Single.just(messageObj).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ImChatBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ImChatBean messageObj) {
                    handleControlEvent(messageObj);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    };

    /**
     * Tells delegates the call ended, asks listeners to refresh the diamond balance and zeroes the
     * stored diamond counters.
     */
    private void doCallerFinishChat() { //成功结束
        if (delegateManager != null) {
            delegateManager.onCallOverComment();
        }
        EventBus.getDefault().post(new RefreshDiamondEvent());
        UserManager.setChatedDiamond(0);
        AppCache.setGiftsDiamond(0);
    }

    @Override
    public void setCreateTime(long time) {
        createTime = time;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Elapsed whole seconds since createTime, or 0 if it is unset. For example, createTime 100000
     * and elapsedRealtime 165500 give 65500 / 1000 = 65.
     */
    public long getDurationTime() {
        if (createTime == 0) {
            return 0;
        }
        return (SystemClock.elapsedRealtime() - createTime) / 1000;
    }


    /**
     * Ignores empty content and any custom type other than 101. For type 101 it passes the parsed
     * control type to delegates in a ControlBean.
     */
    private void handleControlEvent(ImChatBean imChatBean_) {
        final ImChatBean imChatBean = imChatBean_;
        String atstr = imChatBean.getContent();
        if (TextUtils.isEmpty(atstr)) {
            return;
        }
        if (PriMsgViewHolderFactory.getCustomType(imChatBean.getContent()) == 101) {
            int type = new AvChatControlAttachment(atstr).getControlType();
            ControlBean controlBean = new ControlBean();
            controlBean.setType(type);
            if (delegateManager != null) {
                delegateManager.onControlCommand(controlBean);
            }
        }
    }


    // 注册接听回执
    private void registerAnswerCallResponse() {
        if (answerRspback == null) {
            answerRspback = new AvChatMsgReceiver.AnswerRspback() {

                @Override
                public int getState() {
                    return answerType;
                }

                @Override
                public void onAnswerRspState(AnswerRspBean answerMessage) {

                }

                @Override
                public void onAnswerRsp(final AnswerRspBean answerMessage) {
                    Lg.d(LOG_TAG, "响应回执消息状态码:" + answerMessage.getResult());
                    Single.just(answerMessage).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<AnswerRspBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(AnswerRspBean _answerMessage) {
                            if (answerMessage.getResult() == 0) {  // 应答成功
                                if (answerMessage.getCallType() == 1) {
                                    ServiceFactory.createDefaultService(CommonApiService.class).getAvChat2Token()
                                            .compose(new RemoteTransformer<AvChatTokenResponseBean>(context))
                                            .subscribe(new ToastObserver<AvChatTokenResponseBean>(context) {
                                                @Override
                                                public void onCatchNext(AvChatTokenResponseBean avChatTokenResponseBean) throws Exception {
                                                    // The token itself is never logged; only whether it
                                                    // is null.
                                                    Lg.d(LOG_TAG, "answer获取avchat2 token:" + ((avChatTokenResponseBean == null) ? "null" : "***") + " isJoinChannel:" + isJoinChannel + " imChannelName:" + imChannelName + " receiverImId:" + receiverImId);
                                                    if (avChatTokenResponseBean == null || TextUtils.isEmpty(avChatTokenResponseBean.getYxToken())) {
                                                        if (delegateManager != null) {
                                                            delegateManager.onError(-1, "获取Channel Token失败");
                                                        }
                                                        synchronized (sOnAcceptbacks) {
                                                            for (AVChatControllerCallback callback : sOnAcceptbacks) {
                                                                callback.onFailed(-1, "获取Channel Token失败");
                                                            }
                                                        }
                                                        return;
                                                    }
                                                    // If a join already went through for this answer,
                                                    // the token is dropped. If still inside an earlier
                                                    // channel, it leaves before joining.
                                                    if (!isJoinChannel) {
                                                        isJoinChannel = true;
                                                        if (haveJoinNertcChannel) {
                                                            NERtc.getInstance().leaveChannel();
                                                        }
                                                        joinChannel(avChatTokenResponseBean.getYxToken(), imChannelName, receiverImId);
                                                        // Accept callbacks report success as soon as the
                                                        // join is requested, before onJoinChannel confirms
                                                        // it.
                                                        synchronized (sOnAcceptbacks) {
                                                            for (AVChatControllerCallback callback : sOnAcceptbacks) {
                                                                callback.onSuccess(null);
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(ErrorException errorException) {
                                                    super.onError(errorException);
                                                    // Network failures are reported under the token
                                                    // endpoint path before delegates and accept
                                                    // callbacks hear of them.
                                                    ReportUMCustomEventUtils.reportNetworkError("/chat/yx/getToken");
                                                    Lg.d(LOG_TAG, "answer获取avchat2 token异常:" + errorException.toString());
                                                    if (delegateManager != null) {
                                                        delegateManager.onError(errorException.errorCode, "获取Channel Token失败");
                                                    }
                                                    synchronized (sOnAcceptbacks) {
                                                        for (AVChatControllerCallback callback : sOnAcceptbacks) {
                                                            callback.onFailed(errorException.errorCode, "获取Channel Token失败");
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    hangup(5);
                                }
                            } else {
                                if (answerMessage.getCallType() == 1) {
                                    if (delegateManager != null) {
                                        delegateManager.onError(-1, "接听失败");
                                    }
                                    synchronized (sOnAcceptbacks) {
                                        for (AVChatControllerCallback callback : sOnAcceptbacks) {
                                            callback.onFailed(answerMessage.getResult(), "接听失败");
                                        }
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
            AvChatMsgReceiver.register(answerRspback);
        }
    }

    /**
     * Registered by the caller after a token arrives and by the callee when an invite is
     * forwarded. Reasons 2, 8 and 9 map to reject, cancel and busy notices, 5 and 6 are ignored,
     * and every other reason goes to onCallOverNotify(). None of these change status here.
     */
    private void registerCallOverResponse() {
        if (callOverback == null) {
            callOverback = new AvChatMsgReceiver.CallOverback() {
                @Override
                public void onCallOverState(CallOverBean callOverBean) {

                }

                @Override
                public void onCallOver(final CallOverBean callOverm) {
                    Lg.d(LOG_TAG, "结束通话消息状态码:" + callOverm.getCallOverResion());
                    Single.just(callOverm).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CallOverBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(CallOverBean callOverBean) {
                            Lg.d(LOG_TAG, "结束通话消息体:" + callOverm.toString());
                            switch (callOverBean.getCallOverResion()) {
                                case 2: {   //被叫拒绝
                                    if (delegateManager != null) {
                                        delegateManager.onRejectByUserId(callOverBean.getCallee());
                                    }
                                    break;
                                }
                                case 5:
                                case 6: {
                                    break;
                                }
                                case 8: {    //主叫取消
                                    if (delegateManager != null) {
                                        delegateManager.onCancelByUserId(callOverBean.getCaller());
                                    }
                                    break;
                                }
                                case 9: {  // 忙线
                                    if (delegateManager != null) {
                                        delegateManager.onUserBusy(callOverBean.getCallee());
                                    }
                                    break;
                                }
                                default:
                                    if (delegateManager != null) {
                                        delegateManager.onCallOverNotify(callOverBean);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }
            };
            AvChatMsgReceiver.register(callOverback);
        }
    }

    // 挂断回执
    private void registerHandUpResponse() {
        // Only logs the receipt's result code; no state changes on a hang-up receipt.
        if (hangUpRspback == null) {
            hangUpRspback = new AvChatMsgReceiver.HandUpRspback() {
                @Override
                public void onHandUpRspState(HandUpRspBean messageObj) {

                }

                @Override
                public void onHandUpRsp(final HandUpRspBean hangupMessage) {
                    Lg.d(LOG_TAG, "挂断回执消息状态码:" + hangupMessage.getResult());
                }
            };
            AvChatMsgReceiver.register(hangUpRspback);
        }
    }

    // 拨打回执
    private void registerCallResponse() {
        // Built once per call until hangup() unregisters it; getChannelName() returns the current
        // imChannelName each time it is asked. On a successful dial it fetches a token, registers
        // the call-over receiver and joins under the local IM id. A failed token drops status to
        // 0. A failed dial only reports the error and leaves status at 2, so the dial countdown
        // still runs out and calls cancel().
        if (dialRspback == null) {
            dialRspback = new AvChatMsgReceiver.DialRspback() {
                @Override
                public String getChannelName() {
                    return imChannelName;
                }

                @Override
                public void onDialRspState(DialRespBean messageObj) {
                }

                @Override
                public void onDialRsp(final DialRespBean dialMessage) {
                    // Logging is wrapped so that an exception from toString() cannot stop the
                    // receipt from being handled.
                    try {
                        Lg.d(LOG_TAG, "拨打回执消息状态码:" + dialMessage.toString());
                        Lg.d(LOG_TAG, "拨打回执消息状态码:" + dialMessage.getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Single.just(dialMessage).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<DialRespBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(DialRespBean dialRespBean) {
                            if (dialMessage.getResult() == 0) {  // 呼叫成功，获取 token 并加入频道
                                ServiceFactory.createDefaultService(CommonApiService.class)
                                        .getAvChat2Token()
                                        .compose(new RemoteTransformer<AvChatTokenResponseBean>(context))
                                        .subscribe(new ToastObserver<AvChatTokenResponseBean>(context) {
                                            @Override
                                            public void onCatchNext(AvChatTokenResponseBean avChatTokenResponseBean) throws Exception {
                                                Lg.d(LOG_TAG, "dail获取avchat2 token:" + ((avChatTokenResponseBean == null) ? "null" : "***") + " isJoinChannel:" + isJoinChannel + " imChannelName:" + imChannelName);
                                                if (avChatTokenResponseBean == null || TextUtils.isEmpty(avChatTokenResponseBean.getYxToken())) {
                                                    if (delegateManager != null) {
                                                        delegateManager.onError(-1, "获取Channel Token失败");
                                                    }
                                                    synchronized (sOnCallbacks) {
                                                        for (AVChatControllerCallback callback : sOnCallbacks) {
                                                            callback.onFailed(-1, "获取Channel Token失败");
                                                        }
                                                    }
                                                    status = 0;
                                                    return;
                                                }
                                                if (!isJoinChannel) {
                                                    isJoinChannel = true;
                                                    registerCallOverResponse();
                                                    if (haveJoinNertcChannel) {
                                                        NERtc.getInstance().leaveChannel();
                                                    }
                                                    long userId = UserManager.getImId();
                                                    joinChannel(avChatTokenResponseBean.getYxToken(), imChannelName, userId);
                                                    synchronized (sOnCallbacks) {
                                                        for (AVChatControllerCallback callback : sOnCallbacks) {
                                                            callback.onSuccess(null);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(ErrorException errorException) {
                                                super.onError(errorException);
                                                ReportUMCustomEventUtils.reportNetworkError("/chat/yx/getToken");
                                                Lg.d(LOG_TAG, "dial获取avchat2 token异常:" + errorException.toString());
                                                if (delegateManager != null) {
                                                    delegateManager.onError(errorException.errorCode, "获取Channel Token失败");
                                                }
                                                synchronized (sOnCallbacks) {
                                                    for (AVChatControllerCallback callback : sOnCallbacks) {
                                                        callback.onFailed(-1, "获取Channel Token失败");
                                                    }
                                                }
                                                status = 0;
                                            }
                                        });
                            } else {
                                if (delegateManager != null) {
                                    delegateManager.onError(dialMessage.getResult(), "呼叫失败");
                                }
                                synchronized (sOnCallbacks) {
                                    for (AVChatControllerCallback callback : sOnCallbacks) {
                                        callback.onFailed(dialMessage.getResult(), "呼叫失败");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                }
            };
            AvChatMsgReceiver.register(dialRspback);
        }
    }

    private boolean isCaller() {
        // Compares the callee id with the local id. After resetData() receiverImId is 0, so any
        // non-zero local id counts as caller; that is why hangup() reports before resetting.
        return receiverImId != UserManager.getImId();
    }

    /**
     * At most one state message per call, and none when no callee is set. callType is 0 for an
     * audio channel and 1 otherwise. Every sender is caller-only, so the chat message goes to the
     * callee.
     */
    public void sendStateMsg(int state, long duration) {
        if (hasSendState) {
            return;
        }
        if (receiverImId == 0) {
            return;
        }
        hasSendState = true;
        AVChatStateAttachment stateAttachment = new AVChatStateAttachment();
        stateAttachment.setCallType((channelType == ChannelType.AUDIO) ? 0 : 1);    //callType	 自定义字段 0	 音频 1视频
        stateAttachment.setState(state);
        stateAttachment.setDuration(duration);
        ImChatBean imChatBean = ChatHelper.createCustomMessage(stateAttachment.toJson(false), receiverImId);
        ChatHelper.sendMessage(imChatBean);
    }

    public void sendHangUpMsg() {   // 发送结束通话信令
        // Sends the end-call signal to the current receiverImId, which for the callee is the local
        // id.
        IMClient.getInstance().sendMsg(new EndCallTask(receiverImId));
    }

    /**
     * Maps an exit code to a toast and, for the caller, a single state message. For example,
     * cancel() passes 20: the caller sends state 2 with duration 0 and sees the cancel toast. Code
     * 0 or 2 on an established call sends state 3 with the elapsed seconds and runs
     * doCallerFinishChat(). Code 99 is handled before the switch, and unknown codes show a failure
     * toast only to the caller.
     */
    public void showQuitToast(int exitCode) {
        Lg.d(LOG_TAG, "showQuitToast_code:" + exitCode);
        if (exitCode == 99) {
            Toast.makeText(context, "发起失败", Toast.LENGTH_SHORT).show();
            if (isCaller()) {
                sendStateMsg(2, 0);
            }
            return;
        }

        switch (exitCode) {
            case 0:
            case 2: {
                // When the call never connected, code 0 sends state 0 and code 2 sends state 2;
                // the callee gets a toast only for an established call.
                if (isCaller()) {
                    if (isCallEstablish.get()) {
                        Toast.makeText(context, R.string.avchat_call_finish, Toast.LENGTH_SHORT).show();
                        doCallerFinishChat();
                        sendStateMsg(3, getDurationTime());
                    } else if (exitCode == 0) {
                        sendStateMsg(0, 0);
                    } else {
                        sendStateMsg(2, 0);
                    }
                } else if (isCallEstablish.get()) {
                    Toast.makeText(context, (exitCode == 0) ? "对方挂断" : "我方挂断", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4:
            case 8:
            // Codes 4, 8 and 10 share the network-error toast; the caller also settles the call as
            // finished, with its duration.
            case 10: {
                Toast.makeText(context, R.string.avchat_net_error_then_quit, Toast.LENGTH_SHORT).show();
                if (isCaller()) {
                    doCallerFinishChat();
                    sendStateMsg(3, getDurationTime());
                }
                return;
            }
            case 5: {
                if (isCaller()) {
                    sendStateMsg(1, 0);
                }
                return;
            }
            case 6: {
                if (isCaller()) {
                    Toast.makeText(context, R.string.avchat_peer_busy, Toast.LENGTH_SHORT).show();
                    sendStateMsg(1, 0);
                } else {
                    Toast.makeText(context, R.string.avchat_peer_busy, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 12: {
                if (isCaller()) {
                    sendStateMsg(2, 0);
                }
                Toast.makeText(context, R.string.avchat_local_protocol_low_version, Toast.LENGTH_SHORT).show();
                return;
            }
            case 13: {
                if (isCaller()) {
                    sendStateMsg(2, 0);
                }
                Toast.makeText(context, R.string.avchat_peer_protocol_low_version, Toast.LENGTH_SHORT).show();
                return;
            }
            case 14: {
                if (isCaller()) {
                    sendStateMsg(1, getDurationTime());
                }
                Toast.makeText(context, R.string.avchat_invalid_channel_id, Toast.LENGTH_SHORT).show();
                return;
            }
            case 20: {
                if (isCaller()) {
                    sendStateMsg(2, 0);
                }
                Toast.makeText(context, R.string.avchat_cancel, Toast.LENGTH_SHORT).show();
                return;
            }
            case 21: {
                Toast.makeText(context, R.string.avchat_local_call_busy, Toast.LENGTH_SHORT).show();
                return;
            }
            case 22: {
                if (isCaller()) {
                    sendStateMsg(1, getDurationTime());
                }
                Toast.makeText(context, "用户离开频道", Toast.LENGTH_SHORT).show();
                return;
            }
            case 23: {
                // Sends state 3 with the duration if the call had been established and state 2
                // otherwise, then shows the connection-timeout toast to both sides.
                if (isCaller()) {
                    if (isCallEstablish.get()) {
                        sendStateMsg(3, getDurationTime());
                    } else {
                        sendStateMsg(2, 0);
                    }
                }
                Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
                return;
            }
            case 25: {
                Toast.makeText(context, "下线挂断", Toast.LENGTH_SHORT).show();
                return;
            }
            case 26: {
                if (isCaller()) {
                    Toast.makeText(context, "用户已离线", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            default: {
                if (isCaller()) {
                    ToastUtils.showShort("发起失败");
                }
                return;
            }
        }

    }

    /**
     * Builds a StatisticsBean from the event type and time and hands it to the statistics
     * reporter.
     */
    private static void doStatistics(int status, long time) {
        StatisticsBean statisticsBean = new StatisticsBean();
        statisticsBean.setEventType(status);
        statisticsBean.setTime(time);
        StatisticsUtils.getInstance().reportCall(statisticsBean);
    }

    @Override
    public void setChatedDiamond(long chatedDiamond) {
        this.chatedDiamond = chatedDiamond;
    }

    @Override
    public long getChatedDiamond() {
        return chatedDiamond;
    }

    @Override
    public long getChannelId() {
        return chatChannelId;
    }

    @Override
    public void setChannelId(long channelId) {
        this.chatChannelId = channelId;
    }

    @Override
    public void setTimeBase(long time) {
        timeBase = time;
    }

    @Override
    public long getTimeBase() {
        return timeBase;
    }

    @Override
    public void setIsCallEstablish(AtomicBoolean isCallEstablish) {
        this.isCallEstablish = isCallEstablish;
    }

    @Override
    public AtomicBoolean getIsCallEstablish() {
        return isCallEstablish;
    }

    @Override
    public String getImChannelName() {
        return imChannelName;
    }

    @Override
    public void setImChannelName(String imChannelName) {
        this.imChannelName = imChannelName;
    }

    @Override
    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public int getPrice() {
        return price;
    }

    /**
     * Callbacks added here get accept success or failure and are cleared by hangup().
     */
    public void addAcceptCallback(AVChatControllerCallback callback) {
        sOnAcceptbacks.add(callback);
    }

    public void removeAcceptCallback(AVChatControllerCallback callback) {
        sOnAcceptbacks.remove(callback);
    }

    /**
     * Callbacks added here get dial, token or join results and are cleared by hangup().
     */
    public void addCallCallback(AVChatControllerCallback callback) {
        sOnCallbacks.add(callback);
    }

    public void removeCallCallback(AVChatControllerCallback callback) {
        sOnCallbacks.remove(callback);
    }

    /**
     * Writes the bytes unchanged to one fixed file in the app's external files folder, overwriting
     * it on each call. Any exception is printed, including the NullPointerException raised when
     * getExternalFilesDir returns null. The stream is closed in finally even if the write fails.
     */
    public void byte2image(byte[] data) {
        try {
            File imageFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/" + "argb" + ".jpeg");
            FileOutputStream outStream = new FileOutputStream(imageFile);
            try {
                outStream.write(data, 0, data.length);
                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

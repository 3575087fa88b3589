package com.netease.nim.avchatkit2.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.common.imageview.HeadImageView;
import com.netease.nim.avchatkit2.common.util.ScreenUtil;
import com.netease.nim.avchatkit2.common.widgets.ToggleListener;
import com.netease.nim.avchatkit2.common.widgets.ToggleState;
import com.netease.nim.avchatkit2.common.widgets.ToggleView;
import com.netease.nim.avchatkit2.model.AVChatControllerCallback;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.InviteParam;
import com.ralmero.avchatbiz.msg.entity.WealthBean;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.utils.LevelUtils;
import com.ralmero.baselib.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频聊天界面（音视频通用部分）
 * 包括视频标准时界面和窗口大小切换部分
 * 音频切换成视频之前的遮罩红布局和自己的小窗口
 */
public class AVChatIncomingCallVideoUI2 implements View.OnClickListener, ToggleListener, CommonContact.UserDetailView {

    // log tag
    private static final String TAG = AVChatIncomingCallVideoUI2.class.getSimpleName();

    // constant
    private final static int TOUCH_SLOP = 10;

    private static final int PEER_CLOSE_CAMERA = 0; // 对方关闭摄像头
    private static final int LOCAL_CLOSE_CAMERA = 1; // 本地关闭摄像头
    private static final int AUDIO_TO_VIDEO_WAIT = 2; // 音频切视频请求等待

    // data
    private String account;
    private UserDetailBean userDetailBean;
    private InviteParam invitedEvent;
    private NERTCVideoCall nertcVideoCall;
    private long inCommingImId;
    private Rect paddingRect; // 小窗口边界

    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };
    // state
    private boolean surfaceInit = false;
    private boolean videoInit = false;

    private boolean shouldEnableToggle = false;
    public boolean canSwitchCamera = false;
    private boolean isInSwitch = false; // 音视频切换中

    private boolean isPeerVideoOff = false;
    private boolean isLocalVideoOff = false;

    private boolean localPreviewInSmallSize = true; // 本地图像是否在小屏幕显示
    private boolean isRecordWarning = false;

    private boolean isInReceiveing = false;

    // view
    private Context context;
    private AVChatIncomingCallActivity2 activity;
    private View root;
    private ImageView smallSizePreviewCoverImg;
    private View touchLayout;
    private int bottomRootHeight = 0; // bottomRoot的高度，只有获取到才不是0
    private FrameLayout smallSizePreviewFrameLayout;
    public ToggleView switchCameraToggle;
    public ToggleView closeCameraToggle;
    public ToggleView muteToggle;
    public ImageView hangUpImg;
    private NERtcVideoView localVideoView;
    private NERtcVideoView remoteVideoView;
    private TextView largeSizePreviewCoverLayout;
    private View middleRoot; // 中间根部局
    private View infoRoot;
    private ImageView ivBadge;
    private HeadImageView headImg;
    private TextView nickNameTV;
    private TextView notifyTV;
    private TextView infoName;
    private TextView infoAge;
    private TextView infoLevel;
    private TextView infoQmz;
    private RoundedImageView infoAvatar;
    private ImageView infoBadge;
    private ImageView iv_sex;
    private ConstraintLayout cl_info;
    private TextView tv_info;
    private ImageView ivLevel;
    private View refuse_receive;
    private ImageView refuseIV;
    private ImageView receiveIV;
    private Chronometer time;
    private View bottomRoot;
    private View permissionRoot;
    private int lastX;
    private int lastY;// 小窗口的旧坐标
    private int inX;
    private int inY;// 小窗口的触摸坐标
    private long largeAccount;// 大窗口账号
    private long smallAccount;
    private boolean isReleasedVideo = false;
    private boolean answerCallbackRegistered = false;
    private UserDetailPresenterImpl userDetailPresenter;

    public long createTime;
    private boolean refusedCall = false;
    private boolean receivedCall = false;
    private AvChatMsgReceiver.WealthChangeback wealthChangeback;
    private Timer waitTimer;
    private TimerTask timerTask;
    //////////////////////////////////////////////////////////////////////

    public AVChatIncomingCallVideoUI2(Context context,
                                      View root,
                                      InviteParam invitedEvent,
                                      NERTCVideoCall nertcVideoCall,
                                      TouchZoneCallback callback) {
        this.activity = (AVChatIncomingCallActivity2) context;
        this.context = context;
        this.root = root;
        this.invitedEvent = invitedEvent;
        this.nertcVideoCall = nertcVideoCall;
        this.touchZoneCallback = callback;
        initPresenter();
    }

    private void initPresenter() {
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);
    }

    // 查找Surface相关的View控件
    private void findSurfaceView() {

        // Lookup runs once per call. surfaceInit is set only when the layout is found, so a
        // missing layout is retried on the next call.
        if (surfaceInit) {
            return;
        }

        View view = root.findViewById(R.id.avchat_surface_layout);
        if (view != null) {
            touchLayout = view.findViewById(R.id.touch_zone); // 触摸区域
            touchLayout.setOnTouchListener(touchListener);
            smallSizePreviewFrameLayout = (FrameLayout) view.findViewById(R.id.small_size_preview_layout);
            localVideoView = (NERtcVideoView) view.findViewById(R.id.small_size_preview); // 本地
            smallSizePreviewCoverImg = (ImageView) view.findViewById(R.id.smallSizePreviewCoverImg);
            smallSizePreviewFrameLayout.setOnTouchListener(smallPreviewTouchListener);

            remoteVideoView = (NERtcVideoView) view.findViewById(R.id.large_size_preview); // 对方
            largeSizePreviewCoverLayout = (TextView) view.findViewById(R.id.notificationLayout);

            surfaceInit = true;
        }
    }

    // 查找音视频切换时需要用的控件
    private void findVideoViews() {

        // Runs once until releaseVideo clears videoInit. The three toggles start disabled and are
        // enabled by enableToggle after a call is received.
        if (videoInit) {
            return;
        }

        View view = root.findViewById(R.id.avchat_video_layout);

        // 增值逻辑模块
        infoRoot = view.findViewById(R.id.avchat_info_layout_control);
        infoAvatar = infoRoot.findViewById(R.id.avatar);
        infoBadge = infoRoot.findViewById(R.id.iv_badge);
        infoName = infoRoot.findViewById(R.id.tv_name);
        infoAge = infoRoot.findViewById(R.id.tv_age);
        infoLevel = infoRoot.findViewById(R.id.tv_level);
        infoQmz = infoRoot.findViewById(R.id.tv_qmd);
        time = root.findViewById(R.id.avchat_video_time);
        // middle 模块
        middleRoot = view.findViewById(R.id.avchat_video_middle_control);
        headImg = middleRoot.findViewById(R.id.avchat_video_head); // 头像
        ivBadge = middleRoot.findViewById(R.id.iv_badge);// 勋章
        nickNameTV = middleRoot.findViewById(R.id.avchat_video_nickname); // 昵称
        notifyTV = middleRoot.findViewById(R.id.avchat_video_notify);// 提示文字
        iv_sex = middleRoot.findViewById(R.id.iv_sex);
        cl_info = middleRoot.findViewById(R.id.cl_info);
        tv_info = middleRoot.findViewById(R.id.tv_info);
        ivLevel = middleRoot.findViewById(R.id.iv_level);

        // 拒绝/接受
        refuse_receive = middleRoot.findViewById(R.id.avchat_video_refuse_receive); // 拒绝/接受
        refuseIV = refuse_receive.findViewById(R.id.refuse);
        receiveIV = refuse_receive.findViewById(R.id.receive);
        refuseIV.setOnClickListener(this);
        receiveIV.setOnClickListener(this);
        // bottom模块（接通后才有）
        bottomRoot = view.findViewById(R.id.avchat_video_bottom_control); // bottom
        switchCameraToggle = new ToggleView(
                bottomRoot.findViewById(R.id.avchat_switch_camera), ToggleState.DISABLE, this);
        closeCameraToggle = new ToggleView(
                bottomRoot.findViewById(R.id.avchat_close_camera), ToggleState.DISABLE, this);
        muteToggle = new ToggleView(
                bottomRoot.findViewById(R.id.avchat_video_mute), ToggleState.DISABLE, this);
        hangUpImg = bottomRoot.findViewById(R.id.avchat_video_logout);
        hangUpImg.setOnClickListener(this);

        permissionRoot = view.findViewById(R.id.avchat_video_permission_control);

        videoInit = true;
    }

    // touch zone
    private TouchZoneCallback touchZoneCallback;
    // 设置控件变化

    private void enableToggle() {
        // One-shot: shouldEnableToggle is set by doReceiveCall and cleared here. Switch camera is
        // enabled only if the accept already succeeded (canSwitchCamera).
        if (shouldEnableToggle) {
            if (canSwitchCamera) {
                switchCameraToggle.enable();
            }
            closeCameraToggle.enable();
            muteToggle.enable();
            shouldEnableToggle = false;
        }
    }

    private void enableCameraToggle() {
        if (shouldEnableToggle && canSwitchCamera) {
            switchCameraToggle.enable();
        }
    }

    private void setBottomRoot(boolean show) {
        bottomRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        // The height is captured on the first call that sees a laid-out view. Before layout it
        // stays 0 and later calls try again.
        if (bottomRootHeight == 0) {
            bottomRootHeight = bottomRoot.getHeight();
        }
    }

    private void setMiddleRoot(boolean show) {
        middleRoot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setInfoRoot(boolean show) {
        // The info row is shown only when the local user is not male.
        infoRoot.setVisibility(show && !UserManager.isMale() ? View.VISIBLE : View.GONE);
    }

    private void setRefuseReceive(boolean show) {
        refuse_receive.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setTime(boolean show) {
        // Starting or hiding the call time ends the incoming-wait counter.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
            timerTask = null;
        }
        time.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The chronometer counts from the call's time base, not from now. createTime is
            // recorded and handed to nertcVideoCall when the time is shown.
            time.setBase(nertcVideoCall.getTimeBase());
            time.start();
            createTime = SystemClock.elapsedRealtime();
            nertcVideoCall.setCreateTime(createTime);
            registerWealthChangeResponse();
        }
    }

    private void setDiamondShow(boolean show) {
        // The instanceof check also excludes a null context.
        if (context != null && context instanceof AVChatIncomingCallActivity2) {
            ((AVChatIncomingCallActivity2) context).setDiamondHintUI(ChannelType.VIDEO, show);
        }
    }


    /**
     * 财富变化通知
     */
    private void registerWealthChangeResponse() {
        // Registered at most once per instance, so showing the time again does not add a second
        // receiver. Updates are posted to the UI thread.
        if (wealthChangeback == null) {
            wealthChangeback = new AvChatMsgReceiver.WealthChangeback() {
                @Override
                public void onReceiveWealthChange(WealthBean bean) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTime(bean);
                        }
                    });
                }

                @Override
                public void onReceiveWealthChangeState(WealthBean bean) {
                }
            };
            AvChatMsgReceiver.register(wealthChangeback);
        }
    }

    private void setUserInfo(boolean show, UserDetailBean userDetailBean) {
        if (show) {

            setAvatar(userDetailBean.getAvatar());
            if (!UserManager.isMale()) {
                ivBadge.setVisibility(View.VISIBLE);
                GlideApp.with(ivBadge)
                        .load(this.userDetailBean != null ?
                                (this.userDetailBean.getMedal() != null ? this.userDetailBean.getMedal() : "") : "")
                        .error(R.color.transparent)
                        .placeholder(R.color.transparent)
                        .into(ivBadge);
            } else {
                ivBadge.setVisibility(View.GONE);
            }
            if (nickNameTV != null) {
                nickNameTV.setText(userDetailBean.getNickname());
            }
            if (cl_info != null) {
                // Sex 1 and 2 pick an icon. Any other value keeps the previous image.
                if(userDetailBean.getSex()==1){
                    iv_sex.setImageResource(R.mipmap.ic_male);
                }else  if(userDetailBean.getSex()==2){
                    iv_sex.setImageResource(R.mipmap.ic_female);
                }
                StringBuilder builder = new StringBuilder();
                // For age 25, height 170 and no profession, this gives "25·170cm".
                builder.append(userDetailBean.getAge()).append("·").append(userDetailBean.getHeight()).append("cm");
                if(!TextUtils.isEmpty(userDetailBean.getProfession())){
                    builder.append("·").append(userDetailBean.getProfession());
                }
                tv_info.setText(builder.toString());
                LevelUtils.setLevelIcon(context, userDetailBean.getGrade(), ivLevel);
                ivLevel.setVisibility(View.VISIBLE);
                cl_info.setVisibility(View.VISIBLE);
            }
        } else {
            if (cl_info != null) {
                cl_info.setVisibility(View.GONE);
            }
            if (ivLevel != null) {
                ivLevel.setVisibility(View.GONE);
            }
        }
    }

    private void setConnectedInfo() {
        // Glide will not load into views of a finishing or destroyed activity, so nothing is
        // updated then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Connected info needs a loaded profile and a non-male local user. Otherwise the whole row
        // is hidden.
        if (userDetailBean != null && !UserManager.isMale()) {
            GlideApp.with(infoAvatar)
                    .load(userDetailBean.getAvatar() != null ? userDetailBean.getAvatar() : "")
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(infoAvatar);
            GlideApp.with(infoBadge)
                    .load(userDetailBean.getMedal() != null ? userDetailBean.getMedal() : "")
                    .error(R.color.transparent)
                    .placeholder(R.color.transparent)
                    .into(infoBadge);
            infoName.setText(TextUtils.isEmpty(userDetailBean.getNickname()) ? "" : userDetailBean.getNickname());
            infoAge.setText(userDetailBean.getAge() + "");
            infoLevel.setText("LV." + userDetailBean.getGrade());
            infoQmz.setVisibility(View.GONE);
        } else {
            infoRoot.setVisibility(View.GONE);
        }
    }

    public void showNoneCameraPermissionView(boolean show) {
        permissionRoot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setAvatar(String url) {
        if (headImg != null) {
            GlideApp.with(headImg)
                    .load(url)
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(headImg);
        }
    }

    private void closeSmallSizePreview() {
        smallSizePreviewCoverImg.setVisibility(View.VISIBLE);
    }

    // 按钮处理

    // 切换摄像头
    public void changeCamera() {
        if (nertcVideoCall != null) {
            nertcVideoCall.switchCamera();
        }
    }

    /**
     * Toggles according to the camera's current state. localVideoOff and localVideoOn choose the
     * cover by which window holds the local preview.
     */
    private void closeCamera() {
        if (nertcVideoCall.isEnableCamera()) {
            nertcVideoCall.enableCamera(false);
            localVideoOff();
        } else {
            nertcVideoCall.enableCamera(true);
            localVideoOn();
        }
    }

    // 网络通话控制
    private void doHangUp() {
        // Local state is reset and the preview stopped before hanging up.
        releaseVideo();
        nertcVideoCall.hangup(2);
    }

    /**
     * refusedCall and receivedCall allow at most one reject and one accept per call. Both are
     * cleared only by releaseVideo.
     */
    public void doSendRespondCallMsg(boolean isReject) {
        if (isReject) {
            if (!refusedCall) {
                doRefuseCall();
            }
        } else {
            if (!receivedCall) {
                doReceiveCall();
            }
        }
    }

    public void doRefuseCall() {
        // Both paths reject. While connecting, the accept countdown is cancelled first.
        if (((AVChatIncomingCallActivity2) context).isConnecting) {
            ((AVChatIncomingCallActivity2) context).cancelCountDownForAccept();
            nertcVideoCall.reject(invitedEvent);
        } else {
            nertcVideoCall.reject(invitedEvent);
        }
        closeSession();
        refusedCall = true;
    }

    private void doReceiveCall() {
        isInReceiveing = true;
        showNotify(R.string.avchat_connecting);

        shouldEnableToggle = true;

        // receivedCall is set once the accept is sent, not on success. isInReceiveing blocks
        // further receive taps while the request is pending. After a failure, receivedCall stays
        // true, so no second accept is sent before releaseVideo.
        nertcVideoCall.accept(invitedEvent, new AVChatControllerCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (context != null && context instanceof AVChatIncomingCallActivity2) {
                    ((AVChatIncomingCallActivity2) context).startCountDownForAccept();
                }
                isInReceiveing = false;
                canSwitchCamera = true;
                hideNotify();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                isInReceiveing = false;
                closeSession();
            }
        });
        receivedCall = true;
    }

    /**
     * Marks the call as not established. If the game is over, the activity finishes. Otherwise the
     * game button is reset, and the game is shown again if hidden.
     */
    private void closeSession() {
        AVChatIncomingCallActivity2 avChatIncomingCallActivity2 = (AVChatIncomingCallActivity2) context;
        avChatIncomingCallActivity2.setCallEstablished(false);
        if (avChatIncomingCallActivity2.isGameEnd()) {
            avChatIncomingCallActivity2.finish();
        } else {
            avChatIncomingCallActivity2.resetGameAVChatBtn();
            if (!avChatIncomingCallActivity2.isGameShow()) {
                avChatIncomingCallActivity2.backGame(true);
            }
        }
    }

    private void hideNotify() {
        notifyTV.setVisibility(View.GONE);
    }

    // 切换静音
    public void toggleMic() {
        if (nertcVideoCall != null) {
            nertcVideoCall.toggleMicMute();
            // The toggle follows the mute state after the change. on(false) and off(false) are
            // given false here, as everywhere else in this class.
            if (nertcVideoCall.isMute()) {
                muteToggle.on(false);
            } else {
                muteToggle.off(false);
            }
        }
    }

    // 切换摄像头开关
    public void toggleCamera() {
        closeCamera();
        // Read after closeCamera, so the toggle shows the new state: on means the camera is
        // enabled.
        if (nertcVideoCall.isEnableCamera()) {
            closeCameraToggle.on(false);
        } else {
            closeCameraToggle.off(false);
        }
    }

    // 本地摄像头状态切换
    private void localVideoOff() {
        isLocalVideoOff = true;
        if (localPreviewInSmallSize) {
            closeSmallSizePreview();
        } else {
            showNotificationLayout(LOCAL_CLOSE_CAMERA);
        }
    }

    private void localVideoOn() {
        isLocalVideoOff = false;
        if (localPreviewInSmallSize) {
            smallSizePreviewCoverImg.setVisibility(View.GONE);
        } else {
            largeSizePreviewCoverLayout.setVisibility(View.GONE);
        }
    }

    // 显示大窗口遮盖提示
    private void showNotificationLayout(int type) {
        // Does nothing until the surface views are found. An unknown type leaves the cover
        // unchanged.
        if (largeSizePreviewCoverLayout == null) {
            return;
        }

        switch (type) {
            case PEER_CLOSE_CAMERA:
                largeSizePreviewCoverLayout.setText(R.string.avchat_peer_close_camera);
                break;
            case LOCAL_CLOSE_CAMERA:
                largeSizePreviewCoverLayout.setText(R.string.avchat_local_close_camera);
                break;
            case AUDIO_TO_VIDEO_WAIT:
                largeSizePreviewCoverLayout.setText(R.string.avchat_audio_to_video_wait);
                break;
            default:
                return;
        }

        largeSizePreviewCoverLayout.setVisibility(View.VISIBLE);
    }

    // click事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.refuse) {
            doSendRespondCallMsg(true);
        } else if (id == R.id.receive) {
            // Receive is ignored with a toast while an accept is pending or once the call is
            // established.
            if (!isInReceiveing && !nertcVideoCall.getIsCallEstablish().get()) {
                doSendRespondCallMsg(false);
            } else {
                Toast.makeText(context, R.string.avchat_in_switch, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.avchat_video_logout) {
            doHangUp();
        } else if (id == R.id.avchat_video_mute) {
            nertcVideoCall.toggleMicMute();
            ((AVChatIncomingCallActivity2) context).changeGameMicUI();
        } else if (id == R.id.avchat_switch_camera) {
            nertcVideoCall.switchCamera();
        } else if (id == R.id.avchat_close_camera) {
            closeCamera();
            ((AVChatIncomingCallActivity2) context).changeGameCameraUI();
        }
    }

    // ToggleListener
    @Override
    public void toggleOn(View v) {
        // Toggle changes go through onClick, so the toggle views and the plain buttons share one
        // handler.
        onClick(v);
    }

    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    @Override
    public void toggleDisable(View v) {
    }

    private void showProfile() {
        getUserInfo();
    }

    private void getUserInfo() {
        // The account id is parsed as a long, so a non-numeric id throws NumberFormatException.
        userDetailPresenter.getUserDetailByImId(Long.valueOf(invitedEvent.getAccountId()));
    }

    // interface
    public void showIncomingCall(InviteParam invitedEvent) {
        this.invitedEvent = invitedEvent;
        account = invitedEvent.getAccountId();
        findSurfaceView();
        findVideoViews();
        showProfile();
        showNotify(R.string.avchat_video_call_request);
        startWaitTimer();
        setRefuseReceive(true);
        setMiddleRoot(true);
        setInfoRoot(false);
        setBottomRoot(false);
    }

    private void showNotify(int resId) {
        notifyTV.setText(resId);
        notifyTV.setVisibility(View.VISIBLE);
    }

    public void onResume() {
    }

    public void setupLocalVideo(NERtcVideoView renderView) {
        // Reapplies the current mute and camera state to the local streams before binding a view.
        // This way a rebind after a swap or resume does not change what is sent.
        nertcVideoCall.muteLocalAudioStream(nertcVideoCall.isMute());
        nertcVideoCall.muteLocalVideoStream(!nertcVideoCall.isEnableCamera());
        nertcVideoCall.setupLocalView(renderView);
    }

    public void setupRemoteVideo(NERtcVideoView renderView, long remoteAccId) {
        nertcVideoCall.setupRemoteView(renderView, remoteAccId);
    }

    /**
     * Switches from the incoming layout to the connected one. The toggles are enabled before the
     * timer starts, and the middle area is hidden before the info and bottom rows are shown.
     */
    public void showVideoInitLayout() {
        findSurfaceView();
        findVideoViews();
        isInSwitch = false;
        enableToggle();
        setTime(true);
        setMiddleRoot(false);
        setInfoRoot(true);
        setBottomRoot(true);
        showNoneCameraPermissionView(false);
        setUserInfo(false, null);
        setConnectedInfo();
    }


    public void initSmallSurfaceView(long smallAccount) {
        this.smallAccount = smallAccount;
        smallSizePreviewFrameLayout.setVisibility(View.VISIBLE);
        // The local preview goes to the small view only when the local user is the small account,
        // otherwise to the large view. localPreviewInSmallSize is set to true either way.
        if (UserManager.getImId() == smallAccount) { // 自己在小屏
            setupLocalVideo(localVideoView);
        } else {
            setupLocalVideo(remoteVideoView);
        }
        smallSizePreviewCoverImg.setVisibility(View.GONE);
        localVideoView.setVisibility(View.VISIBLE);
        smallSizePreviewFrameLayout.bringToFront();
        localPreviewInSmallSize = true;
    }

    public void initLargeSurfaceView(long largeAccount) {
        this.largeAccount = largeAccount;
        if (UserManager.getImId() == largeAccount) {
            setupRemoteVideo(localVideoView, largeAccount);
        } else {
            setupRemoteVideo(remoteVideoView, largeAccount);
        }
        remoteVideoView.setVisibility(View.VISIBLE);
        largeSizePreviewCoverLayout.setVisibility(View.GONE);
    }

    public void setSmallVisible(boolean visible) {
        if (localVideoView != null) {
            localVideoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void resumeSmallSurfaceView(long smallAccount) {
        localVideoView.setVisibility(View.VISIBLE);
        if (UserManager.getImId() == smallAccount) {
            setupLocalVideo(localVideoView);
        } else {
            setupLocalVideo(remoteVideoView);
        }
    }

    public void resumeLargeSurfaceView(long largeAccount) {
        localVideoView.setVisibility(View.VISIBLE);
        if (UserManager.getImId() == largeAccount) {
            setupRemoteVideo(localVideoView, smallAccount);
        } else {
            setupRemoteVideo(remoteVideoView, largeAccount);
        }
    }

    // 网络通话过程中，对方关闭摄像头的通知
    public void peerVideoOff() {
        // With the local preview small, the peer fills the large window and gets the text cover.
        // Otherwise the peer is small and gets the cover image.
        isPeerVideoOff = true;
        if (localPreviewInSmallSize) {
            showNotificationLayout(PEER_CLOSE_CAMERA);
        } else {
            closeSmallSizePreview(); // 当前播放的是对方的图像
        }
    }

    // 网络通话过程中，对方打开摄像头的通知
    public void peerVideoOn() {
        isPeerVideoOff = false;

        if (localPreviewInSmallSize) {
            largeSizePreviewCoverLayout.setVisibility(View.GONE);
        } else {
            smallSizePreviewCoverImg.setVisibility(View.GONE);
        }
    }

    // 释放资源
    public void releaseVideo() {
        // Resets every flag to its initial value so the instance can show another call.
        // surfaceInit and videoInit going false forces the views to be looked up again.
        invitedEvent = null;
        receivedCall = false;
        refusedCall = false;
        isInReceiveing = false;
        surfaceInit = false;
        videoInit = false;
        shouldEnableToggle = false;
        canSwitchCamera = false;
        isInSwitch = false;
        isPeerVideoOff = false;
        isLocalVideoOff = false;
        localPreviewInSmallSize = true;
        isReleasedVideo = true;

        // 关闭本地视频预览
        NERtcEx.getInstance().stopVideoPreview();
    }

    /**
     * 美颜滤镜
     */
    public void lookBeauty() {
        if (activity != null && !activity.isFinishing()) {
            activity.lookBeauty();
        }
    }

    /**
     * 无滤镜
     */
    public void lookNoBeauty() {
        if (activity != null && !activity.isFinishing()) {
            activity.lookNoBeauty();
        }
    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && touchZoneCallback != null) {
                touchZoneCallback.onTouch();
            }
            // Consumes every event in the touch zone, but reports only ACTION_UP to the callback.
            return true; // always touch
        }
    };

    private void switchAndSetLayout() {
        // The flag must flip first, because peerVideoOff and localVideoOff read
        // localPreviewInSmallSize to choose which cover to show. Both covers are cleared here, and
        // only those still valid are shown again.
        localPreviewInSmallSize = !localPreviewInSmallSize;
        largeSizePreviewCoverLayout.setVisibility(View.GONE);
        smallSizePreviewCoverImg.setVisibility(View.GONE);
        if (isPeerVideoOff) {
            peerVideoOff();
        }

        if (isLocalVideoOff) {
            localVideoOff();
        }
    }

    private View.OnTouchListener smallPreviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = rawX;
                    lastY = rawY;
                    int[] location = new int[2];
                    smallSizePreviewFrameLayout.getLocationOnScreen(location);
                    // Finger offset inside the window, so the window's corner keeps the same
                    // distance from the finger while dragging instead of jumping under it.
                    inX = rawX - location[0];
                    inY = rawY - location[1];
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drag distance is the larger of the x and y offsets from the ACTION_DOWN
                    // point. lastX and lastY are not updated while moving, so it is always the
                    // total distance. A jitter of (6, 4) px is under TOUCH_SLOP (10) and leaves
                    // the window where it is.
                    int du = Math.max(Math.abs(lastX - rawX), Math.abs(lastY - rawY));
                    if (du >= TOUCH_SLOP) {
                        // Created once, on the first drag. Each field is a margin from that screen
                        // edge, not a rectangle: 10dp left and right, 20dp top, 70dp bottom.
                        if (paddingRect == null) {
                            paddingRect = new Rect(ScreenUtil.dip2px(10), ScreenUtil.dip2px(20),
                                    ScreenUtil.dip2px(10), ScreenUtil.dip2px(70));
                        }

                        int left, top;

                        // Clamped to stay inside the margins. With screen width 1080, view width
                        // 300 and a 10dp right margin at density 3 (30 px), left is capped at 1080
                        // - 300 - 30 = 750.
                        left = rawX - inX;
                        if (left <= paddingRect.left) {
                            left = paddingRect.left;
                        } else if (left + v.getWidth() >= ScreenUtil.screenWidth - paddingRect.right) {
                            left = ScreenUtil.screenWidth - v.getWidth() - paddingRect.right;
                        } else {
                            left = rawX - inX;
                        }

                        // Same clamp vertically, with the larger bottom margin keeping the window
                        // clear of the bottom controls.
                        top = rawY - inY;
                        if (top <= paddingRect.top) { // 顶部
                            top = paddingRect.top;
                        } else if (top + v.getHeight() >= ScreenUtil.screenHeight - paddingRect.bottom) {
                            top = ScreenUtil.screenHeight - v.getHeight() - paddingRect.bottom; // 底部
                        } else {
                            top = rawY - inY;
                        }

                        FrameLayout.LayoutParams lParams;
                        lParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // NO_GRAVITY makes the margins count from the top-left corner. With a
                        // gravity set, they would be relative to that edge instead.
                        lParams.gravity = Gravity.NO_GRAVITY;
                        lParams.leftMargin = left;
                        lParams.topMargin = top;
                        v.setLayoutParams(lParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    du = Math.max(Math.abs(lastX - rawX), Math.abs(lastY - rawY));
                    // A release within 5 px of the down point counts as a tap and swaps the
                    // windows. A gesture that ends between 6 and 9 px away is neither a drag nor a
                    // tap.
                    if (du <= 5) { // 响应点击，交换大小窗口
                        // 0 means initSmallSurfaceView or initLargeSurfaceView has not assigned
                        // that side yet. The tap is consumed without swapping.
                        if (largeAccount == 0 || smallAccount == 0) {
                            return true;
                        }

                        // Uses the pre-swap accounts: the views are rebound before the fields are
                        // exchanged. switchAndSetLayout then reapplies the cover views for the new
                        // arrangement.
                        switchRender(smallAccount, largeAccount);
                        long temp = largeAccount;
                        largeAccount = smallAccount;
                        smallAccount = temp;
                        switchAndSetLayout();
                    }
                    break;
            }
            // Returning true on ACTION_DOWN is what keeps the MOVE and UP events coming to this
            // listener.
            return true;
        }
    };

    /**
     * Whichever of the two accounts is not the local user is the remote one. When the local user
     * was small, its preview moves to remoteVideoView (the large view) and the peer moves to
     * localVideoView. Otherwise the reverse happens, so every call swaps the two renders.
     */
    private void switchRender(long smallAccount, long largeAccount) {
        long remoteAccount = smallAccount;
        if (smallAccount == UserManager.getImId()) {
            remoteAccount = largeAccount;
        }

        setupLocalVideo(smallAccount == UserManager.getImId() ? remoteVideoView : localVideoView);
        setupRemoteVideo(smallAccount == UserManager.getImId() ? localVideoView : remoteVideoView, remoteAccount);
    }

    public interface TouchZoneCallback {
        void onTouch();
    }

    public boolean isPeerVideoOff() {
        return isPeerVideoOff;
    }

    public void setPeerVideoOff(boolean peerVideoOff) {
        isPeerVideoOff = peerVideoOff;
    }

    public InviteParam getInvitedEvent() {
        return invitedEvent;
    }

    public InviteParam getInvitedParam() {
        return invitedEvent;
    }

    public void setInvitedParam(InviteParam invitedParam) {
        this.invitedEvent = invitedParam;
    }

    public NERTCVideoCall getNertcVideoCall() {
        return nertcVideoCall;
    }

    public void setNertcVideoCall(NERTCVideoCall netcallVideoCall) {
        this.nertcVideoCall = netcallVideoCall;
    }

    public long getSmallAccount() {
        return smallAccount;
    }

    public long getLargeAccount() {
        return largeAccount;
    }

    private void startWaitTimer() {
        // The incoming-wait counter starts at 1 and gains 1 each second after a one-second delay.
        // At 3 s it reads 4. The increment runs on the Timer thread.
        nertcVideoCall.setInCommingDurTime(1);
        // Any previous timer and task are cancelled first, so repeated showIncomingCall calls do
        // not stack counters.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        waitTimer = new Timer();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                nertcVideoCall.setInCommingDurTime(nertcVideoCall.getInCommingDurTime() + 1);
            }
        };
        waitTimer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void onGetUserDetailSuccess(UserDetailBean bean) {
        inCommingImId = bean.getImId();
        ((AVChatIncomingCallActivity2) context).setUserInfo(
                bean.getYxId(),
                bean.getId(),
                bean.getImId(),
                bean.getAvatar(),
                bean.getNickname()
        );
        // Assigned before setUserInfo, because the badge there reads this field.
        this.userDetailBean = bean;
        setUserInfo(true, bean);

    }

    @Override
    public void onGetUserDetailFailure(int code, String msg) {
    }

    private void updateTime(WealthBean bean) {

        LogUtils.logError("abc0221", "收益:" + bean.getChange()
                + "level = " + bean.getLeave());
        updateUserInfo(bean);

    }


    private void updateUserInfo(WealthBean bean) {
        if (context != null && context instanceof AVChatIncomingCallActivity2) {
            ((AVChatIncomingCallActivity2) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The diamond hint shows while the balance is under twice the video price.
                    // With price 20, a value of 39 shows it and 40 hides it.
                    if (bean.getLeave() < UserManager.getVideoPrice() * 2) {
                        setDiamondShow(true);

                    } else {
                        setDiamondShow(false);

                    }
                }
            });
        }
    }

    /**
     * surfaceView层级处理
     */
    private void surfaceViewFixBefore43(ViewGroup smallContainer, ViewGroup bigContainer) {
        // Only on SDK 18 and below: re-adding each container's first child puts it back on top.
        if (Build.VERSION.SDK_INT <= 18) {
            //当容器内的子View数大于0时，先移除，再添加。
            if (bigContainer.getChildCount() > 0) {
                View chatView = bigContainer.getChildAt(0);
                bigContainer.removeView(chatView);
                bigContainer.addView(chatView);
            }
            //如果，另一个容器存在子View多于0的情况，则也是先移除，再添加
            if (smallContainer.getChildCount() > 0) {
                View chatView = smallContainer.getChildAt(0);
                smallContainer.removeView(chatView);
                smallContainer.addView(chatView);
            }
        }
    }
}

/*
 * Drives the video-call screen for a call this side places: it binds views under a given root,
 * places the call through NERTCVideoCall, and moves rendering between a full-screen view and a
 * draggable small preview. The constructor must run first, because it finds views, attaches four
 * presenters and asks whether the beauty button should show. doOutgoingCall starts the call,
 * showVideoInitLayout switches to the in-call layout once connected, and onDestroy stops the
 * timer, chronometer and wealth listener. largeAccount, smallAccount and localPreviewInSmallSize
 * together record which user is drawn where. Many paths cast the context to
 * AVChatOutgoingCallActivity2 without checking, so the hosting context must be that activity.
 */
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
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ToastUtils;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.AvChatControlAttachment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.common.imageview.HeadImageView;
import com.netease.nim.avchatkit2.common.permission.BaseMPermission;
import com.netease.nim.avchatkit2.common.util.ScreenUtil;
import com.netease.nim.avchatkit2.common.widgets.ToggleListener;
import com.netease.nim.avchatkit2.common.widgets.ToggleState;
import com.netease.nim.avchatkit2.common.widgets.ToggleView;
import com.netease.nim.avchatkit2.model.AVChatControllerCallback;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.model.bean.ZhiLingShowBean;
import com.netease.nim.avchatkit2.widget.AnimCircleProgressView;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.WealthBean;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.baselib.utils.BaseJumpActUtils;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.ConsumeBeautyPresenterImpl;
import com.ralmero.baselib.common.GetBeautyShowPresenterImpl;
import com.ralmero.baselib.common.InstructionPresenterImpl;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.BeautyShowResponseBean;
import com.ralmero.baselib.entity.ConsumeBeautyRequestBean;
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.event.UpdatePropDialogDiamondEvent;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.widget.CommonHintDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * 视频界面
 */

public class AVChatOutgoingCallVideoUI2 implements View.OnClickListener, ToggleListener, CommonContact.UserDetailView,
        CommonContact.InstructionView, CommonContact.ConsumeBeautyView, CommonContact.GetBeautyShowView {

	private static final String TAG = AVChatOutgoingCallVideoUI2.class.getSimpleName();
	private Context context;

	/**
	 * True while the screen is in match mode. The success, hang-up and failure paths read it to
	 * choose between auto hang-up and loading the next match, and the paths that end matching
	 * clear it together with the activity's static flag.
	 */
	private boolean isMatching;

	// view
	private View root;

	private View middleRoot;
	private View bottomRoot;
	private View permissionRoot;
	private ConstraintLayout clVideoBtn;
	private ImageView ivVideoSettingOpen, ivVideoGift, ivVideoPack,ivVideoBeauty,ivBadge,ivVideoZhiLing;
	private ImageView ivVideoGomokuGame,ivVideoGameDrawGuess,ivVideoGameBack;
	private View touchLayout;
	/**
	 * IM id of the user drawn in the large view. A value of 0 means not yet assigned, and that
	 * blocks the tap-to-swap on the small preview.
	 */
	private long largeAccount; //large video
	/**
	 * IM id of the user drawn in the small preview. initSmallSurfaceView sets it, and each tap on
	 * the preview swaps it with largeAccount.
	 */
	private long smallAccount; //small video
	private FrameLayout smallSizePreviewFrameLayout;
	private NERtcVideoView localVideoView;
	private NERtcVideoView remoteVideoView;

	/**
	 * Text cover over the large view that says why its video is off; showNotificationLayout sets
	 * its text.
	 */
	private TextView largeSizePreviewCoverLayout;
	/**
	 * Cover over the small preview, shown when the user drawn there has video off.
	 */
	private ImageView smallSizePreviewCoverImg;

	// 通话计时
	private Chronometer time;

	// 视频通话中的按钮
	public ToggleView switchCameraToggle; // 摄像头切换
	public ToggleView closeCameraToggle; // 摄像头开关
	public ToggleView muteToggle; // 静音切换
	public ImageView hangUpImg; // 挂断
	public ImageView ivSettingClose;//隐藏设置按钮

	// 呼叫/接听
	private View refuse_receive; // 拒绝/接听布局
	private ImageView refuseIV; // 拒绝
	private ImageView receiveIV; // 接听

	// 通话控制
	private TextView nickNameTV; // 昵称
	private TextView notifyTV; // 提示
	private HeadImageView headImg; // 头像
	/**
	 * Only the camera is checked once the call succeeds; if it is denied, the permission layout is
	 * shown instead of video.
	 */
	private final String[] BASIC_PERMISSIONS = new String[]{
			Manifest.permission.CAMERA};

	private GifImageView animView, lavMatchingConnecting;

	private long userId;
	private AnimCircleProgressView circleProgressView;
	private ImageView ivTimer;
	private RoundedImageView rivMatchingSelf, rivMatchingAnchor, rivAvatar;
	private Group groupTimer, groupMatching, groupMatchingConnecting;

	//state
	private boolean surfaceInit = false;
	private boolean videoInit = false;
	/**
	 * One-shot flag: doOutgoingCall sets it, and enableToggle consumes it, so the bottom toggles
	 * are enabled once per call.
	 */
	private boolean shouldEnableToggle = false;
	/**
	 * Set once the camera permission check passes; both enable methods turn on the switch-camera
	 * toggle only when this is true.
	 */
	public boolean canSwitchCamera = false;
	private boolean isInSwitch = false;
	private boolean isPeerVideoOff = false;
	private boolean isLocalVideoOff = false;
	/**
	 * True while the local user is in the small preview. It decides which cover localVideoOff and
	 * peerVideoOff show, and it flips on each swap.
	 */
	private boolean localPreviewInSmallSize = true;
	private boolean isRecordWarning = false;
	private boolean isInReceiveing = false;
	/**
	 * Set when the video preview is stopped, and cleared again when a call succeeds.
	 */
	private boolean isReleasedVideo = false;

	private String account; // 对方
	private View matchingView;
	private TextView tvMatchingTip, tvStopMatching, tvTimer;
	/**
	 * Subscription of the 10-second auto hang-up timer used while matching; it is disposed when
	 * the call is established or the UI is destroyed.
	 */
	private Disposable disposable;
	private NERTCVideoCall nertcVideoCall;
	private int isAnchorOpenBeauty = -1; //-1不显示 1开启 2关闭
	private UserDetailPresenterImpl userDetailPresenter;
	private InstructionPresenterImpl instructionPresenter;

	private static final int PEER_CLOSE_CAMERA = 0;
	private static final int LOCAL_CLOSE_CAMERA = 1;
	private static final int AUDIO_TO_VIDEO_WAIT = 2;
	/**
	 * Pixels a drag must move from its touch-down point before the small preview follows the
	 * finger.
	 */
	private static final int TOUCH_SLOP = 10;
	/**
	 * ARGB colors handed to the circle progress view for the matching countdown.
	 */
	private final int[] colors = {0xFFFE3E3E, 0xFFFE4091, 0xFFFEA936};

	/**
	 * Countdown images ordered from ten down to one, so index 0 is shown first; the progress
	 * listener in showCircleProgressBar picks among them.
	 */
	private int[] timerResId = new int[]{R.mipmap.ic_time_10, R.mipmap.ic_time_9, R.mipmap.ic_time_8,
			R.mipmap.ic_time_7, R.mipmap.ic_time_6, R.mipmap.ic_time_5, R.mipmap.ic_time_4,
			R.mipmap.ic_time_3, R.mipmap.ic_time_2, R.mipmap.ic_time_1};
	private ConsumeBeautyPresenterImpl consumeBeautyPresenter;
	private GetBeautyShowPresenterImpl getBeautyShowPresenter;
	/**
	 * ****************************** 取消、挂断、接听、拒绝 **********************************
	 */
	public long receiverImId;
	/**
	 * Drag state for the small preview: lastX and lastY hold the raw touch-down point, and inX and
	 * inY hold the finger's offset inside the preview at that moment.
	 */
	private int lastX, lastY, inX, inY;
	/**
	 * Margins in pixels that keep the dragged preview on screen, built on the first move from 10,
	 * 20, 10 and 70 dp for left, top, right and bottom.
	 */
	private Rect paddingRect;

	private TouchZoneCallback touchZoneCallback;
	/**
	 * Registered only when the call has a price above zero; onDestroy unregisters it.
	 */
	private AvChatMsgReceiver.WealthChangeback wealthChangeback;


	public AVChatOutgoingCallVideoUI2(Context context, View root, NERTCVideoCall nertcVideoCall,
	                                  TouchZoneCallback touchZoneCallback, boolean isMatching) {
		// Order matters here: views are found before the presenters are attached, and the
		// beauty-show request goes out last, so its callback can already reach the beauty button.
		this.context = context;
		this.isMatching = isMatching;
		this.root = root;
		this.nertcVideoCall = nertcVideoCall;
		this.touchZoneCallback = touchZoneCallback;

		initViews();
		initPresenter();
		getBeautyShowPresenter.getBeautyShow();
	}

	// 控件
	private void initViews() {
		findSurfaceView();
		findVideoViews();
	}

	// 控件
	private void findSurfaceView() {
		// Runs once. If the surface layout is missing, it returns without setting surfaceInit and
		// leaves the render fields null.
		if (surfaceInit) {
			return;
		}

		View surfaceRoot = root.findViewById(R.id.avchat_surface_layout);
		if (surfaceRoot == null) {
			return;
		}

		touchLayout = surfaceRoot.findViewById(R.id.touch_zone);
		// The touch zone consumes every event and reports only finger-up to the callback.
		touchLayout.setOnTouchListener(touchListener);

		smallSizePreviewFrameLayout = (FrameLayout) surfaceRoot.findViewById(R.id.small_size_preview_layout);
		localVideoView = surfaceRoot.findViewById(R.id.small_size_preview);
		smallSizePreviewCoverImg = surfaceRoot.findViewById(R.id.smallSizePreviewCoverImg);
		smallSizePreviewFrameLayout.setOnTouchListener(smallPreviewTouchListener);
		remoteVideoView = (NERtcVideoView) surfaceRoot.findViewById(R.id.large_size_preview);
		largeSizePreviewCoverLayout = (TextView) surfaceRoot.findViewById(R.id.notificationLayout);
		surfaceInit = true;
	}

	// 控件
	private void findVideoViews() {
		// Guarded like findSurfaceView, so repeated calls do not rebind listeners.
		if (videoInit) {
			return;
		}

		View videoRoot = root.findViewById(R.id.avchat_video_layout);

		// chronometer
		time = (Chronometer) root.findViewById(R.id.avchat_video_time);

		//游戏
		clVideoBtn = root.findViewById(R.id.cl_video_btn);
		ivVideoSettingOpen = root.findViewById(R.id.iv_video_setting_open);//显示设置按钮
		ivVideoGift = root.findViewById(R.id.iv_video_gift);
		ivVideoPack = root.findViewById(R.id.iv_video_pack);
		ivVideoBeauty = root.findViewById(R.id.iv_video_beauty); //美颜
		ivVideoZhiLing = root.findViewById(R.id.iv_video_zl); //指令
		ivVideoGomokuGame = root.findViewById(R.id.iv_video_game_gomoku);
		ivVideoGameDrawGuess = root.findViewById(R.id.iv_video_game_draw_guess);
		ivVideoGameBack = root.findViewById(R.id.iv_video_game_back);

		ivVideoSettingOpen.setOnClickListener(this);
		ivVideoBeauty.setOnClickListener(this);
		ivVideoGomokuGame.setOnClickListener(this);
		ivVideoGameDrawGuess.setOnClickListener(this);
		ivVideoGameBack.setOnClickListener(this);

		// middle
		middleRoot = videoRoot.findViewById(R.id.avchat_video_middle_control);
		headImg = (HeadImageView) middleRoot.findViewById(R.id.avchat_video_head);
		ivBadge = middleRoot.findViewById(R.id.iv_badge);
		nickNameTV = (TextView) middleRoot.findViewById(R.id.avchat_video_nickname);
		notifyTV = (TextView) middleRoot.findViewById(R.id.avchat_video_notify);

		// refuse / receive
		refuse_receive = middleRoot.findViewById(R.id.avchat_video_refuse_receive);
		refuseIV = (ImageView) refuse_receive.findViewById(R.id.refuse);
		receiveIV = (ImageView) refuse_receive.findViewById(R.id.receive);

		refuseIV.setOnClickListener(this);
		receiveIV.setOnClickListener(this);

		// bottom
		bottomRoot = videoRoot.findViewById(R.id.avchat_video_bottom_control);
		// Each toggle starts disabled. Taps reach onClick through toggleOn and toggleOff and are
		// matched by the wrapped view's id.
		switchCameraToggle = new ToggleView(bottomRoot.findViewById(R.id.avchat_switch_camera),
				ToggleState.DISABLE, this);
		closeCameraToggle = new ToggleView(bottomRoot.findViewById(R.id.avchat_close_camera),
				ToggleState.DISABLE, this);
		muteToggle = new ToggleView(bottomRoot.findViewById(R.id.avchat_video_mute), ToggleState.DISABLE, this);
		hangUpImg = (ImageView) bottomRoot.findViewById(R.id.avchat_video_logout);
		ivSettingClose = bottomRoot.findViewById(R.id.iv_video_setting_close);
		ivSettingClose.setVisibility(View.VISIBLE);

		hangUpImg.setOnClickListener(this);
		ivSettingClose.setOnClickListener(this);
		// permission
		permissionRoot = videoRoot.findViewById(R.id.avchat_video_permission_control);

		matchingView = videoRoot.findViewById(R.id.layout_matching);
		animView = (GifImageView) matchingView.findViewById(R.id.lav_anim);
		lavMatchingConnecting = (GifImageView) matchingView.findViewById(R.id.lav_matching_connecting);
		rivMatchingSelf = matchingView.findViewById(R.id.riv_matching_self);
		rivMatchingAnchor = matchingView.findViewById(R.id.riv_matching_anchor);

		// loading
		circleProgressView = matchingView.findViewById(R.id.cpv_bar);
		tvTimer = matchingView.findViewById(R.id.tv_timer);
		ivTimer = matchingView.findViewById(R.id.iv_timer);
		rivAvatar = matchingView.findViewById(R.id.riv_avatar);
		groupTimer = matchingView.findViewById(R.id.group_timer);
		groupMatching = matchingView.findViewById(R.id.group_matching);
		groupMatchingConnecting = matchingView.findViewById(R.id.group_matching_connecting);
		tvStopMatching = matchingView.findViewById(R.id.tv_stop_matching);
		tvMatchingTip = matchingView.findViewById(R.id.tv_matching_tip);
		// This also stores the flag into isMatching, so the matching layout and the flag agree
		// from the start.
		setMatchingViewVisible(isMatching);
		tvStopMatching.setOnClickListener(this);
		videoInit = true;
	}

	private void initPresenter() {
		// Each presenter is attached to this object, which implements the matching view interface
		// and receives the presenter's callbacks.
		userDetailPresenter = new UserDetailPresenterImpl();
		userDetailPresenter.attachView(this);

		instructionPresenter = new InstructionPresenterImpl();
		instructionPresenter.attachView(this);

		consumeBeautyPresenter = new ConsumeBeautyPresenterImpl();
		consumeBeautyPresenter.attachView(this);

		getBeautyShowPresenter = new GetBeautyShowPresenterImpl();
		getBeautyShowPresenter.attachView(this);
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true keeps the gesture coming to this view, so the up event arrives even
			// though down and move are ignored.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (touchZoneCallback != null)
					touchZoneCallback.onTouch();
			}
			return true;
		}
	};

	private View.OnTouchListener smallPreviewTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Raw screen coordinates are used because the preview itself moves during the drag,
			// which would shift view-relative values.
			int rawX = (int) event.getRawX();
			int rawY = (int) event.getRawY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = rawX;
					lastY = rawY;

					int[] locs = new int[2];
					smallSizePreviewFrameLayout.getLocationOnScreen(locs);
					// Example: touch-down at raw (100, 200) with the preview's top-left at (80,
					// 150) gives inX 20 and inY 50; keeping this offset stops the preview jumping
					// under the finger.
					inX = (int) rawX - locs[0];
					inY = (int) rawY - locs[1];

					break;

				case MotionEvent.ACTION_MOVE:

					// Distance is measured from the touch-down point, not from the last move; a
					// finger at (105, 203) gives 5 and is ignored.
					int slop = Math.max(Math.abs(lastX - rawX), Math.abs(lastY - rawY));

					if (slop < TOUCH_SLOP) {
						break;
					}

					if (paddingRect == null) {
						paddingRect = new Rect(ScreenUtil.dip2px(10), ScreenUtil.dip2px(20), ScreenUtil.dip2px(10), ScreenUtil.dip2px(70));
					}

					// Clamps the left edge between the left padding and the screen width minus the
					// preview width minus the right padding. With the example above, a finger at
					// raw x 300 gives 280 unless that crosses either bound.
					int leftMargin = rawX - inX <= paddingRect.left ? paddingRect.left :
							rawX - inX + v.getWidth() >= ScreenUtil.screenWidth - paddingRect.right ?
									ScreenUtil.screenWidth - v.getWidth() - paddingRect.right :
									rawX - inX;

					// Same clamp for the top edge, using the top and bottom padding and the screen
					// height.
					int topMargin = rawY - inY <= paddingRect.top ? paddingRect.top :
							rawY - inY + v.getHeight() >= ScreenUtil.screenHeight - paddingRect.bottom ?
									ScreenUtil.screenHeight - v.getHeight() - paddingRect.bottom :
									(rawY - inY);


					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
					// Gravity is cleared so the margins place the preview at an exact spot inside
					// its FrameLayout parent.
					params.gravity = Gravity.NO_GRAVITY;
					params.leftMargin = leftMargin;
					params.topMargin = topMargin;

					v.setLayoutParams(params);

					break;

				case MotionEvent.ACTION_UP:

					// Again measured from touch-down. More than 5 pixels counts as a drag, so a
					// move of 6 to 9 pixels neither drags the preview nor swaps the views.
					int dy = Math.max(Math.abs(lastX - rawX), Math.abs(lastY - rawY));

					if (dy > 5) {
						break;
					}

					// A swap needs both users assigned.
					if (largeAccount == 0 || smallAccount == 0) {
						break;
					}

					// Rendering is first rebound using the old positions, then the ids are swapped
					// and the covers are re-applied for the new layout.
					switchRender(smallAccount, largeAccount);
					long tmp = largeAccount;
					largeAccount = smallAccount;
					smallAccount = tmp;
					switchAndSetLayout();
					break;
				default:
					break;
			}

			return true;
		}
	};

	/**
	 * ********************************** 音视频接口 ****************************************
	 */
	public void releaseVideo() {
		// Marks video as released, then stops the local camera preview in the SDK.
		isReleasedVideo = true;
		NERtcEx.getInstance().stopVideoPreview();
	}
	public void setupLocalVideo(NERtcVideoView renderSurfaceView) {
		// Re-applies the current mute and camera state to the local streams before binding the
		// view, so a rebind keeps them as they were.
		nertcVideoCall.muteLocalAudioStream(nertcVideoCall.isMute());
		nertcVideoCall.muteLocalVideoStream(!nertcVideoCall.isEnableCamera());
		nertcVideoCall.setupLocalView(renderSurfaceView);
	}

	private void switchRender(long smallAccount, long largeAccount) {
		// tmp is whichever id is not the current user. Example: if the current user is in the
		// small slot, local video is bound to the large view and the peer to the small one, so the
		// two trade places.
		long tmp = smallAccount != UserManager.getImId() ? smallAccount : largeAccount;

		setupLocalVideo(smallAccount == UserManager.getImId() ? remoteVideoView : localVideoView);

		setupRemoteVideo(smallAccount == UserManager.getImId() ? localVideoView : remoteVideoView, tmp);
	}

	public void setupRemoteVideo(NERtcVideoView renderSurfaceView, long account) {
		nertcVideoCall.setupRemoteView(renderSurfaceView, account);
	}

	private void closeCamera() {
		// Flips the camera. If it is on, it is turned off and the local slot is covered; otherwise
		// it is turned back on and the cover is removed.
		if (nertcVideoCall.isEnableCamera()) {
			nertcVideoCall.enableCamera(false);
			localVideoOff();
		} else {
			nertcVideoCall.enableCamera(true);
			localVideoOn();
		}
	}

	private void enableToggle() {
		// Enables switch-camera (only if canSwitchCamera), the camera toggle and the mute toggle,
		// then clears shouldEnableToggle so a second call does nothing.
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
		// Enables only the switch-camera toggle and leaves shouldEnableToggle set, so enableToggle
		// can still enable the rest once the call connects.
		if (shouldEnableToggle) {
			if (canSwitchCamera) {
				switchCameraToggle.enable();
			}
		}
	}

	private void localVideoOff() {
		isLocalVideoOff = true;
		// The local user's slot depends on localPreviewInSmallSize: the small preview gets the
		// image cover, and the large view gets the text notice.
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

	public void peerVideoOff() {
		isPeerVideoOff = true;
		// Mirror of localVideoOff: with the local user in the small preview, the peer is in the
		// large view, so the text notice is shown there.
		if (localPreviewInSmallSize) {
			showNotificationLayout(PEER_CLOSE_CAMERA);
		} else {
			closeSmallSizePreview();
		}
	}

	public void peerVideoOn() {
		isPeerVideoOff = false;
		if (localPreviewInSmallSize) {
			largeSizePreviewCoverLayout.setVisibility(View.GONE);
		} else {
			smallSizePreviewCoverImg.setVisibility(View.GONE);
		}
	}

	public void toggleCamera() {
		// Calls closeCamera first, then reads the new camera state to set the toggle's look.
		closeCamera();
		if (!nertcVideoCall.isEnableCamera()) {
			closeCameraToggle.off(false);
		} else {
			closeCameraToggle.on(false);
		}
	}

	public void changeCamera() {
		if (nertcVideoCall != null) {
			nertcVideoCall.switchCamera();
		}
	}

	public void toggleMic() {
		if (nertcVideoCall != null) {
			// The mute state is read after toggling, so the toggle shows the state now in effect.
			nertcVideoCall.toggleMicMute();
			if (!nertcVideoCall.isMute()) {
				muteToggle.off(false);
			} else {
				muteToggle.on(false);
			}
		}
	}

	public void doOutgoingCall(String account) {
		// receiverImId must be set before this call, because it is the target of the call and of
		// later control messages. Returns at once when the activity is finishing.
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		this.account = account;
		showProfile(true);
		showNotify(R.string.avchat_wait_recieve);
		setRefuseReceive(false);
		// Arms the one-shot toggle enable; only switch-camera can be enabled now, and the rest
		// wait for the connection.
		shouldEnableToggle = true;
		enableCameraToggle();
		setMiddleRoot(true);

		nertcVideoCall.call(receiverImId, ChannelType.VIDEO, new AVChatControllerCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				// The activity may have finished while the call was being placed. In that case the
				// call is hung up with matching cleared, so no new match is loaded.
				if (context == null || ((Activity) context).isFinishing()) {
					if (nertcVideoCall != null) {
						isMatching = false;
						AVChatOutgoingCallActivity2.isMatching = false;
						doHangUp(2);
					}
					return;
				}
				isReleasedVideo = false;
				// Only the camera permission decides whether video is shown; a null or empty
				// denied list counts as granted.
				List<String> deniedPermissions = BaseMPermission.getDeniedPermissions((Activity) context, BASIC_PERMISSIONS);
				if (deniedPermissions == null || deniedPermissions.isEmpty()) {
					canSwitchCamera = true;
					// While matching, a 10-second timer hangs up with exit code 2. Because
					// isMatching is still true, doHangUp then loads the next match;
					// showVideoInitLayout disposes the timer once the call connects.
					if (isMatching) {
						// 匹配中 10 秒后自动挂断
						Observable.timer(10, TimeUnit.SECONDS)
								.compose(new SchedulerTransformer<>())
								.subscribe(new Observer<Long>() {
									@Override
									public void onSubscribe(Disposable d) {
										disposable = d;
									}

									@Override
									public void onNext(Long tick) {

									}

									@Override
									public void onError(Throwable e) {

									}

									@Override
									public void onComplete() {
										doHangUp(2);
									}
								});
					} else {
						// Outside matching, the callee is bound to the large view right away.
						initLargeSurfaceView(receiverImId);
					}
				} else {
					showNoneCameraPermissionView(true);
				}
			}

			@Override
			public void onFailed(int code, String message) {
				// Codes 1 to 3 each show their own toast; other codes show nothing.
				switch (code) {
					case 1:
						ToastUtils.showShort("系统错误");
						break;
					case 2:
						ToastUtils.showShort("主播不存在");
						break;
					case 3:
						ToastUtils.showShort("对方不在线");
						break;
				}
				// The stop-matching button is re-enabled so the user can leave after a failure.
				if (tvStopMatching != null) {
					tvStopMatching.setEnabled(true);
				}
				// In matching mode a failure moves on to the next match; otherwise the session is
				// closed.
				if (isMatching && context != null && !((Activity) context).isFinishing()) {
					((AVChatOutgoingCallActivity2) context).loadMatchData();
				} else {
					closeSession();
				}
			}
		});
	}

	private void showProfile(boolean flag) {
		// Only a true flag fetches the peer's details by account, and the reply arrives in
		// onGetUserDetailSuccess.
		if (flag) {
			userDetailPresenter.getUserDetailByYxId(account);
		}
	}

	public void showCircleProgressBar(String avatar) {
		if (tvMatchingTip != null) {
			tvMatchingTip.setText(R.string.matching_success_waiting);
		}
		if (groupTimer.getVisibility() != View.VISIBLE) {
			groupTimer.setVisibility(View.VISIBLE);
		}
		// Switches the matching area from the searching animation to the connecting view with the
		// countdown.
		hiddenMatchingAnim(true);
		hiddenMatchingConnectingAnim(false);
		if (circleProgressView != null) {
			circleProgressView.setProgressColor(colors);
			// Animates over 10 seconds between 100 and 0, and the listener below maps each value
			// to a countdown image.
			circleProgressView.showAnimation(100f, 0f, 10 * 1000);
			circleProgressView.setOnChangeListener(new AnimCircleProgressView.OnChangeListener() {
				@Override
				public void onProgressChanged(float value, float maxValue) {
					int num = (int) value;
					// Only multiples of 10 change the image: 100 gives index 0 (ten), 90 gives 1,
					// and 10 gives 9 (one). A value of 0 gives 10, which the range check skips.
					if (num % 10 == 0) {
						int index = timerResId.length - num / 10;
						if (ivTimer != null && index >= 0 && index < timerResId.length) {
							ivTimer.setImageResource(timerResId[index]);
						}
					}
				}
			});
		}
		if (rivAvatar != null) {
			GlideApp
					.with(context)
					.load(avatar)
					.error(R.color.transparent)
					.placeholder(R.color.transparent)
					.into(rivAvatar);
		}
	}

	/**
	 * 停止匹配中动画
	 */
	public void stopMatchingAnim() {
		if (animView != null) {
			animView.clearAnimation();
		}
	}

	/**
	 * 隐藏匹配中动画
	 */
	public void hiddenMatchingAnim(boolean isHidden) {
		// INVISIBLE keeps the group's space in the layout, unlike the GONE used for the connecting
		// group.
		groupMatching.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 隐藏开始链接动画
	 */
	public void hiddenMatchingConnectingAnim(boolean isHidden) {
		groupMatchingConnecting.setVisibility(isHidden ? View.GONE : View.VISIBLE);
		if (!isHidden) {
			setAvatar(false, UserManager.getAvatar(), rivMatchingSelf);
			setAvatar(true, "", rivMatchingAnchor);
		}
	}

	/**
	 * 隐藏圆形进度条
	 */
	public void hiddenCircleProgressBar() {
		// Reverse of showCircleProgressBar: restores the searching text and animation, hides the
		// timer, and stops the progress animation and its listener.
		if (tvMatchingTip != null) {
			tvMatchingTip.setText(R.string.is_matching_waiting);
		}
		if (groupTimer != null) {
			groupTimer.setVisibility(View.GONE);
		}
		hiddenMatchingAnim(false);
		hiddenMatchingConnectingAnim(true);
		if (circleProgressView != null) {
			circleProgressView.stopAnimAndClearListener();
		}
	}

	public void setMatchingViewVisible(boolean isMatchingShow) {
		// Visibility changes only when both views were found, but the flag is stored either way.
		if (matchingView != null && animView != null) {
			matchingView.setVisibility(isMatchingShow ? View.VISIBLE : View.GONE);
		}
		this.isMatching = isMatchingShow;
	}

	private void setAvatar(boolean random, String avatar, ImageView imageView) {
		// Loads the image only when random is false, using the default head as placeholder and on
		// error.
		if (!random) {
			GlideApp
					.with(context)
					.load(avatar)
					.placeholder(R.mipmap.head_default)
					.error(R.mipmap.head_default)
					.into(imageView);
		}
	}

	private void showAvatarUI(String avatarUrl) {
        // The avatar is passed to the activity only outside matching, and only when the context is
        // that activity.
        if (isMatching || !(context instanceof AVChatOutgoingCallActivity2)) {
			return;
		}
        ((AVChatOutgoingCallActivity2) context).showAvatar(avatarUrl);
	}

	private void closeSession() {
		// Marks the call as not established. If the game has ended, the activity finishes;
		// otherwise the game buttons reset and the game view is brought back if it is hidden.
		AVChatOutgoingCallActivity2 videoCallActivity2 = (AVChatOutgoingCallActivity2) context;
		videoCallActivity2.setCallEstablished(false);
		if (videoCallActivity2.isGameEnd()) {
			videoCallActivity2.finish();
		} else {
			videoCallActivity2.resetGameAVChatBtn();
			if (!videoCallActivity2.isGameShow()) {
				videoCallActivity2.backGame(true);
			}
		}
	}

	// 接收来电
	private void doReceiveCall() {
	}

	// 拒绝来电
	private void doRefuseCall() {
		nertcVideoCall.hangup(2);
	}

	// 挂断
	private void doHangUp(int exitCode) {
		// Stops the preview before hanging up. Exit code 3 finishes the activity; any other code
		// keeps it open and, while matching, loads the next match data.
		releaseVideo();
		nertcVideoCall.hangup(exitCode);
		if (exitCode == 3) {
			((Activity) context).finish();
		} else {
			if (isMatching) {
				((AVChatOutgoingCallActivity2) context).loadMatchData();
			}
		}
	}

	public void onResume() {

	}

	public void onDestroy() {
		// Disposing the timer keeps it from hanging up after the screen is gone, and unregistering
		// the wealth callback stops balance updates reaching this object.
		if (disposable != null) {
			disposable.dispose();
		}
		if (time != null) {
			time.stop();
		}
		if (wealthChangeback != null) {
			AvChatMsgReceiver.unregister(wealthChangeback);
		}
	}

	/**
	 * ********************************** 通话状态变化 ****************************************
	 */
	public void showVideoInitLayout() {
		// On connection, the auto hang-up timer is cancelled, the price is recorded as the chatted
		// amount, the toggles are enabled, the chronometer starts, and the feature buttons replace
		// the middle panel.
		if (disposable != null) {
			disposable.dispose();
		}
		UserManager.setChatedDiamond(nertcVideoCall.getPrice());
		isInSwitch = false;
		enableToggle();         // 通话接通后，启用摄像头、Mute等按钮
		showProfile(false);
		setTime(true);
		setMiddleRoot(false);
		setVideoBtn(true);
		setBottomRoot(false);
		showNoneCameraPermissionView(false);
		LogUtils.logError("ccc0818", "onCallEstablished");
	}

	public void initLargeSurfaceView(long account) {
		// Records the large-view user, binds a render view for that id, and shows the large view
		// with its cover hidden.
		largeAccount = account;
		// 大图使用remoteView渲染
		if (UserManager.getImId() == account) {
			setupRemoteVideo(localVideoView, account);
		} else {
			setupRemoteVideo(remoteVideoView, account);
		}
		remoteVideoView.setVisibility(View.VISIBLE);
		largeSizePreviewCoverLayout.setVisibility(View.GONE);
	}

	public void initSmallSurfaceView(long account) {
		// Records the small-preview user, binds the local stream, and marks the local user as
		// being in the small slot.
		smallAccount = account;
		smallSizePreviewFrameLayout.setVisibility(View.VISIBLE);
		// 小图使用localView渲染
		if (UserManager.getImId() == account) {
			setupLocalVideo(localVideoView);
		} else {
			setupLocalVideo(remoteVideoView);
		}
		smallSizePreviewCoverImg.setVisibility(View.GONE);
		localVideoView.setVisibility(View.VISIBLE);
		// bringToFront keeps the preview drawn above the full-screen view inside their shared
		// parent.
		smallSizePreviewFrameLayout.bringToFront();
		localPreviewInSmallSize = true;
	}

	public void resumeSmallSurfaceView(long account) {
		// Rebinds rendering for the given id after a resume, choosing the view by whether the id
		// is the current user.
		localVideoView.setVisibility(View.VISIBLE);
		if (UserManager.getImId() == account) {
			setupLocalVideo(localVideoView);
		} else {
			setupLocalVideo(remoteVideoView);
		}
	}

	public void resumeLargeSurfaceView(long account) {
		// Rebinds the large view after a resume, again choosing the view by whether the id is the
		// current user.
		localVideoView.setVisibility(View.VISIBLE);
		if (UserManager.getImId() == account) {
			setupRemoteVideo(localVideoView, smallAccount);
		} else {
			setupRemoteVideo(remoteVideoView, account);
		}
	}

	private void showNotify(int id) {
		notifyTV.setText(id);
		notifyTV.setVisibility(View.VISIBLE);
	}

	public long getLargeAccount() {
		return largeAccount;
	}

	public long getSmallAccount() {
		return smallAccount;
	}

	/**
	 * *********************************** onClick ****************************************
	 */

	@Override
	public void onClick(View v) {
		// One handler serves plain clicks and toggle changes, branching on the view id.
		int id = v.getId();
		if (id == R.id.refuse) {
			// 拒绝按钮无操作
		} else if (id == R.id.receive) {
			// The receive button only shows a busy toast, and only when a receive is in progress
			// or the call is already established.
			if (isInReceiveing || nertcVideoCall.getIsCallEstablish().get()) {
				Toast.makeText(context, R.string.avchat_in_switch, Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.avchat_video_logout) {
			// Both the local and the activity's matching flags are cleared first, so doHangUp
			// keeps the activity open but does not load another match.
			isMatching = false;
			AVChatOutgoingCallActivity2.isMatching = false;
			doHangUp(2);
		} else if (id == R.id.avchat_video_mute) {
			// Mute and camera changes also update the game overlay's controls in the activity.
			nertcVideoCall.toggleMicMute();
			((AVChatOutgoingCallActivity2) context).changeGameMicUI();
		} else if (id == R.id.avchat_switch_camera) {
			nertcVideoCall.switchCamera();
		} else if (id == R.id.avchat_close_camera) {
			closeCamera();
			((AVChatOutgoingCallActivity2) context).changeGameCameraUI();
		} else if (id == R.id.tv_stop_matching) {
			// Stopping a match ends the animation and the countdown, then hangs up with code 3,
			// which finishes the activity.
			isMatching = false;
			AVChatOutgoingCallActivity2.isMatching = false;
			stopMatchingAnim();
			hiddenCircleProgressBar();
			doHangUp(3);
		} else if (id == R.id.iv_video_setting_close) { // 关闭设置按钮
			// Closing settings brings back the row of feature buttons and hides the bottom panel;
			// opening settings does the reverse.
			setVideoBtn(true);
			setBottomRoot(false);
		} else if (id == R.id.iv_video_setting_open) { // 打开设置按钮
			setVideoBtn(false);
			setBottomRoot(true);
		} else if (id == R.id.iv_video_beauty) { // 美颜
			changeBeauty();
		} else if (id == R.id.iv_video_game_gomoku) { // 五子棋
			((AVChatOutgoingCallActivity2) context).createGomokuGame(true);
		} else if (id == R.id.iv_video_game_draw_guess) { // 你画我猜
			((AVChatOutgoingCallActivity2) context).createDrawGuessGame(true);
		} else if (id == R.id.iv_video_game_back) { // 游戏回退
			// Hides the small preview before the activity leaves the game view.
			setSmallRenderVisible(false);
			((AVChatOutgoingCallActivity2) context).backGame(false);
		}
	}

	@Override
	public void toggleOff(View v) {
		// Both toggle states forward to onClick, so the id check there handles mute, switch camera
		// and close camera.
		onClick(v);
	}

	@Override
	public void toggleDisable(View v) {

	}

	@Override
	public void toggleOn(View v) {
		onClick(v);
	}

	// 是否显示P2P界面
	private void setRefuseReceive(boolean show) {
		refuse_receive.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	// 控制面板
	private void setMiddleRoot(boolean show) {
		middleRoot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void setBottomRoot(boolean show) {
		if (bottomRoot != null) {
			// INVISIBLE keeps the panel's space, so the layout above does not shift when settings
			// close.
			bottomRoot.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}

	//游戏按钮
	private void setVideoBtn(boolean show) {
		if (clVideoBtn != null) {
			clVideoBtn.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	// 显示通话时间
	private void setTime(boolean start) {
		// The chronometer counts from the time base the call object holds. The call's creation
		// time is set to now, and only paid calls (price above 0) listen for balance changes.
		time.setVisibility(start ? View.VISIBLE : View.GONE);
		if (start) {
			time.setBase(nertcVideoCall.getTimeBase());
			time.start();
			nertcVideoCall.setCreateTime(SystemClock.elapsedRealtime());
			if (nertcVideoCall.getPrice() > 0) {
				registerWealthChangeResponse();
			}
		}
	}

	// 没有权限
	public void showNoneCameraPermissionView(boolean show) {
		permissionRoot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public boolean isPeerVideoOff() {
		return isPeerVideoOff;
	}

	/**
	 * **************************** render **********************************
	 */

	private void closeSmallSizePreview() {
		smallSizePreviewCoverImg.setVisibility(View.VISIBLE);
	}

	private void showNotificationLayout(int state) {
		// Unknown states return before the cover is made visible, so only the three known states
		// show it.
		if (largeSizePreviewCoverLayout == null) {
			return;
		}
		switch (state) {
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

	private void switchAndSetLayout() {
		// After the flip, both covers are cleared and the off states are re-applied, so each cover
		// lands on the slot that now holds that user. Example: if the peer's video is off, the
		// large text shows while the local user is small; after a swap, peerVideoOff covers the
		// small preview instead.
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

	private void surfaceViewFixBefore43(ViewGroup largeSizeView, ViewGroup smallSizeView) {
		// On API 18 and lower, removing and re-adding the first child of each group moves it to
		// the end of its parent's child list.
		if (Build.VERSION.SDK_INT <= 18) {
			if (smallSizeView.getChildCount() > 0) {
				View surfaceView = smallSizeView.getChildAt(0);
				smallSizeView.removeView(surfaceView);
				smallSizeView.addView(surfaceView);
			}
			if (largeSizeView.getChildCount() > 0) {
				View surfaceView = largeSizeView.getChildAt(0);
				largeSizeView.removeView(surfaceView);
				largeSizeView.addView(surfaceView);
			}
		}
	}

	public void setZhiLingVisibility(boolean isShow) {
		if (ivVideoZhiLing != null) {
			ivVideoZhiLing.setVisibility(isShow ? View.VISIBLE : View.GONE);
			// The listener is set on every call. Fast clicks are dropped, and the popup opens only
			// when the context is the activity.
			ivVideoZhiLing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CheckClickUtils.isFastClick()) return;
					if (context instanceof AVChatOutgoingCallActivity2) {
						((AVChatOutgoingCallActivity2) context).showZhiLingPop();
					}
				}
			});
		}
	}

	public void setNertcVideoCall(NERTCVideoCall nertcVideoCall) {
		this.nertcVideoCall = nertcVideoCall;
	}


	@Override
	public void onGetUserDetailSuccess(UserDetailBean data) {
		// changeBeauty sends this userId when paying; it stays 0 until this reply arrives.
		userId = data.getId();
		instructionPresenter.getInstruction(data.getId()); //判断是否是指灵
		showAvatarUI(data.getAvatar());
		// The badge shows only when the current user is not male. A null medal loads an empty
		// string, which falls back to transparent.
		if (!UserManager.isMale()) { //女 显示所有
			ivBadge.setVisibility(View.VISIBLE);
			GlideApp.with(ivBadge)
					.load(data.getMedal() == null ? "" : data.getMedal())
					.error(R.color.transparent)
					.placeholder(R.color.transparent)
					.into(ivBadge);
		} else {
			ivBadge.setVisibility(View.GONE);
		}
		// Game user info goes to the activity only when the peer id is non-zero; both game icons
		// are then shown and the back icon is hidden.
		if (userId != 0) {
			((AVChatOutgoingCallActivity2) context).setUserInfo(data.getYxId(), data.getId(), data.getImId(), data.getAvatar(), data.getNickname()); //设置游戏用户信息
		}
		setGameIconShow(true);
		setGuessGameIconShow(true);
		setGameBackIconShow(false);
	}

	@Override
	public void onGetInstructionSuccess(List<InstructionBean> data, long yxId) {
		// A non-empty instruction list tells the activity to show the instruction button for that
		// id.
		if (data != null && data.size() > 0) {
			((AVChatOutgoingCallActivity2) context).setZhiLingShow(new ZhiLingShowBean(true, yxId));
		} else {
			((AVChatOutgoingCallActivity2) context).setZhiLingShow(new ZhiLingShowBean(false, yxId));
		}
	}

	@Override
	public void onConsumeBeautySuccess(ConsumeBeautyRequestBean data) {
		// Type 0 is the first request, and its reply leads to a confirm dialog whose confirm
		// resends the request with type 1. Any other type is the paid view: diamonds are
		// refreshed, the button is selected, and command 15 is sent to the peer.
		if (data.getType() == 0) {
			showConsumeHintDialog(data);
		} else {
			EventBus.getDefault().post(new RefreshDiamondEvent());
			ToastUtils.showShort("查看成功");
			ivVideoBeauty.setSelected(true);
			sendYXCommand((byte) 15);
		}
		// Re-enables the button that changeBeauty disabled, on both paths.
		setBeautyEnable(true);
	}

	@Override
	public void onConsumeBeautyFailure(int code, String message, ConsumeBeautyRequestBean data) {
		// Code 502 shows the balance hint and opens recharge; other codes show the server message.
		// Either way the button is re-enabled.
		if (code == 502) {
			ToastUtils.showShort("仅需999钻石即可查看美女素颜，您的钻石不足请充值");
			showRechargeDiamond();
		} else {
			ToastUtils.showShort(message);
		}
		setBeautyEnable(true);
	}

	@Override
	public void onGetInstructionFailed(int code, String message) {

	}

	private void sendYXCommand(byte command) {
		// Nothing is sent without a channel name. Otherwise the command byte goes into a control
		// attachment, sent as a custom message to receiverImId.
		if (nertcVideoCall == null || TextUtils.isEmpty(nertcVideoCall.getImChannelName()))
			return;
		AvChatControlAttachment attachment = new AvChatControlAttachment();
		attachment.setType(command);
		ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), receiverImId));
	}

	@Override
	public void onGetUserDetailFailure(int code, String message) {

	}

	@Override
	public void onGetBeautyShowSuccess(BeautyShowResponseBean data) {
		// A null reply leaves the button as it is, while a failure hides it.
		if (data != null) {
			setBeautyVisibility(data.isShow());
		}
	}

	@Override
	public void onGetBeautyShowFailure(int code, String message) {
		setBeautyVisibility(false);
	}

	/**
	 * Fired on finger-up anywhere in the touch zone.
	 */
	public interface TouchZoneCallback {
		void onTouch();
	}

	//设置美颜点击
	private void changeBeauty(){
		if(ivVideoBeauty != null){
			// A value of -1 means the peer has not reported a beauty state, so only a toast shows.
			// A selected button is cleared and command 16 is sent at no charge. Otherwise state 1
			// starts the paid flow, and state 2 only shows a toast.
			if(isAnchorOpenBeauty == -1){
				ToastUtils.showShort("对方版本暂不支持此功能");
			} else{
				if(ivVideoBeauty.isSelected()) { //点亮状态，走去掉美颜
					ivVideoBeauty.setSelected(false);
					sendYXCommand((byte) 16);
				} else{
					if(isAnchorOpenBeauty == 1) {  //美颜状态走消费
						// Needs userId from the details reply; until it arrives, only a retry
						// toast shows. The button stays disabled until the consume reply comes
						// back.
						if(userId == 0) {
							ToastUtils.showShort("用户id获取失败请重试");
						}else {
							setBeautyEnable(false);
							ConsumeBeautyRequestBean bean = new ConsumeBeautyRequestBean(userId,0);
							consumeBeautyPresenter.consumeBeauty(bean);
						}
					} else if(isAnchorOpenBeauty == 2){ //素颜状态
						ToastUtils.showShort("对方现在即为素颜，没有开启美颜");
					}
				}
			}
		}
	}

	private void setBeautyEnable(boolean enable) {
		if (ivVideoBeauty != null) {
			ivVideoBeauty.setEnabled(enable);
		}
	}

	public void setBeautyVisibility(boolean isShow) {
		if (ivVideoBeauty != null) {
			ivVideoBeauty.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setSmallRenderVisible(boolean isShow) {
		if (localVideoView != null) {
			localVideoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	private void showRechargeDiamond() {
		// Opens recharge only when the screen is hosted by the call activity.
		if(context != null && context instanceof AVChatOutgoingCallActivity2) {
			BaseJumpActUtils.getProvider().toRechargeDiamond(context);
		}
	}

	private void showConsumeHintDialog(ConsumeBeautyRequestBean bean) {
		new CommonHintDialog.Builder(context)
				.setContent("本次查看需消耗999钻石，确认要继续吗")
				.setConfirmText("继续")
				.setCancelText("取消")
				.setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
					@Override
					public void onConfirmClick() {
						// Fast repeat taps are ignored. The same request object is resent with
						// type 1 to confirm the charge.
						if(CheckClickUtils.isFastClick()) return;
                        bean.setType(1);
                        consumeBeautyPresenter.consumeBeauty(bean);
					}
				})
				.create()
				.show();
	}

	public void showGiftIcon(){
		// Shows the gift button and sets its listener; fast clicks are dropped, and the popup
		// needs the call activity as context.
		if(ivVideoGift != null){
			ivVideoGift.setVisibility(View.VISIBLE);
			ivVideoGift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CheckClickUtils.isFastClick()) return;
					if (context instanceof AVChatOutgoingCallActivity2) {
						((AVChatOutgoingCallActivity2) context).showGiftPop();
					}
				}
			});
		}
	}
	public void showPackIcon(){
		// Same pattern as the gift button, opening the bag popup instead.
		if(ivVideoPack != null){
			ivVideoPack.setVisibility(View.VISIBLE);
			ivVideoPack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CheckClickUtils.isFastClick()) return;
					if (context instanceof AVChatOutgoingCallActivity2) {
						((AVChatOutgoingCallActivity2) context).showBagPop();
					}
				}
			});
		}
	}
	public void showBeautyIcon(boolean isShow){
		if(ivVideoBeauty != null){
			ivVideoBeauty.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	public void setIvGomokuGameEnable(boolean isEnable) {
		// Enables or disables both game buttons together.
		if(ivVideoGomokuGame != null) {
			ivVideoGomokuGame.setEnabled(isEnable);
		}
		if(ivVideoGameDrawGuess != null) {
			ivVideoGameDrawGuess.setEnabled(isEnable);
		}
	}
	public void setGameIconShow(boolean isShow) {
		if(ivVideoGomokuGame != null) {
			ivVideoGomokuGame.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	public void setGuessGameIconShow(boolean isShow) {
		if(ivVideoGameDrawGuess != null) {
			ivVideoGameDrawGuess.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	public void setGameBackIconShow(boolean isShow) {
		if(ivVideoGameBack != null) {
			ivVideoGameBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	public void setGuessGameBackIconShow(boolean isShow) {
		if(ivVideoGameBack != null) {
			ivVideoGameBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setPeerVideoOff(boolean peerVideoOff) {
		// Sets the flag only; the covers change through peerVideoOff or peerVideoOn.
		isPeerVideoOff = peerVideoOff;
	}

	public void setAnchorOpenBeauty(boolean isOpen) {
		// Maps the peer's report to 1 (on) or 2 (off); before any report the field stays -1.
		isAnchorOpenBeauty = isOpen ? 1 : 2;
	}

	/**
	 * 注册财富变化的事件监听
	 */
	private void registerWealthChangeResponse() {
		// Wraps updateTime in a receiver callback, kept in wealthChangeback so onDestroy can
		// unregister it.
		wealthChangeback = new AvChatMsgReceiver.WealthChangeback() {
			@Override
			public void onReceiveWealthChange(WealthBean wealth) {
				updateTime(wealth);
			}

			@Override
			public void onReceiveWealthChangeState(WealthBean wealth) {
			}
		};
		AvChatMsgReceiver.register(wealthChangeback);
	}

	private void updateTime(WealthBean bean) {

		LogUtils.logError("ccc0818", "bean change = " + bean.getChange()+", leave = " + bean.getLeave());

		// The balance and the totals update at once, and only the event post and UI change run on
		// the main thread. Each change adds its absolute value to the call's chatted diamonds.
		UserManager.setDiamond(bean.getLeave());
		UserManager.setChatedDiamond(0);
		nertcVideoCall.setChatedDiamond(nertcVideoCall.getChatedDiamond() + Math.abs(bean.getChange()));
		if (context == null || !(context instanceof AVChatOutgoingCallActivity2)) {
			return;
		}
		((AVChatOutgoingCallActivity2) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new UpdatePropDialogDiamondEvent());
				// Flags a low balance when less than two price units remain: with price 60 and 100
				// left, 100 < 120, so the flag is true.
				if (bean.getLeave() < nertcVideoCall.getPrice() * 2) {
					((AVChatOutgoingCallActivity2) context).updateDiamondUI(true);
				} else {
					((AVChatOutgoingCallActivity2) context).updateDiamondUI(false);
				}
			}
		});
	}
}

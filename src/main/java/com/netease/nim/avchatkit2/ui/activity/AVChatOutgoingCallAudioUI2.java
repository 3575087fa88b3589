/*
 * Runs the caller's side of a one-to-one audio call. The constructor binds the views inside the
 * given root view and attaches a user-detail presenter. doOutGoingCall asks for the callee's
 * profile, shows the waiting state and places the call through NERTCVideoCall; if the call fails,
 * closeSession hands control back to the host activity. When the call connects,
 * showAudioInitLayout switches to the in-call layout and starts the timer, and for priced calls a
 * wealth callback keeps the diamond balance up to date. The context must be an
 * AVChatOutgoingCallActivity2, because several paths cast it without a check, and onDestroy undoes
 * the timer and the callback registration.
 */
package com.netease.nim.avchatkit2.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.common.imageview.HeadImageView;
import com.netease.nim.avchatkit2.common.util.NetworkUtil;
import com.netease.nim.avchatkit2.common.widgets.ToggleListener;
import com.netease.nim.avchatkit2.common.widgets.ToggleState;
import com.netease.nim.avchatkit2.common.widgets.ToggleView;
import com.netease.nim.avchatkit2.model.AVChatControllerCallback;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.WealthBean;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.UpdatePropDialogDiamondEvent;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频主叫界面布局
 */

public class AVChatOutgoingCallAudioUI2 implements View.OnClickListener, ToggleListener, CommonContact.UserDetailView {
    // log tag
    private static final String TAG = AVChatOutgoingCallAudioUI2.class.getSimpleName();
    /**
     * Indexed by network grade 0 to 3; showNetworkCondition takes this array's length as the valid
     * range, so NETWORK_GRADE_LABEL must keep the same length and order.
     */
    private static final int[] NETWORK_GRADE_DRAWABLE = new int[] {R.drawable.network_grade_0,
            R.drawable.network_grade_1, R.drawable.network_grade_2, R.drawable.network_grade_3};
    private static final int[] NETWORK_GRADE_LABEL = new int[] {R.string.avchat_network_grade_0,
            R.string.avchat_network_grade_1, R.string.avchat_network_grade_2, R.string.avchat_network_grade_3};
    /**
     * Set when findViews has bound the views, so a second call returns early; releaseAudio clears
     * it along with the other flags.
     */
    private boolean init = false;
    /**
     * Cleared by releaseAudio on hang-up and again by showAudioInitLayout when the call connects.
     */
    private boolean isInSwitch = false;
    private boolean isEnabled = false;
    private boolean isRecordWarning = false;

    // 通用
    private View rootView;
    /**
     * closeSession and onClick cast this to AVChatOutgoingCallActivity2 with no instanceof check,
     * so any other Context would throw there.
     */
    private Context context;
    /**
     * Set by doOutGoingCall and passed to the presenter as the id for the profile lookup.
     */
    private String account;    // 对方帐号
    //接受者的云信Id
    public long receiverImId;
    // netcall视频通话
    private NERTCVideoCall nertcVideoCall;

    // 呼叫/被叫提示控件
    private TextView netUnstableTV;       // 网络不稳定
    private TextView notifyTV;          // 提示

    // 计时
    private Chronometer time; // 计时器,显示通话时间
    private TextView wifiUnavailableNotifyTV;

    private View mute_speaker_hangup; // 静音、扬声器、挂断

    // 界面Zone2：呼叫/被叫提示控件
    private HeadImageView headImg;      // 头像
    private ImageView ivBadge;//聊天勋章
    private ImageView ivAudioGift;//礼物按钮
    private ImageView ivAudioGomokuGame;//五子棋
    private ImageView ivAudioGameDrawGuess;//你画我猜
    private TextView nickNameTV;      // 昵称
    private ConstraintLayout cl_info;
    private ImageView iv_sex;//性别
    private TextView tv_info;//年龄·身高
    private View refuse_receive;  // 接听和挂断
    private ImageView refuseIV;
    private ImageView receiveIV;
    private ToggleView muteToggle;
    private ToggleView speakerToggle;
    private View hangup;
    private UserDetailPresenterImpl userDetailPresenter;
    /**
     * Created only by registerWealthChangeResponse, which runs when a priced call connects;
     * onDestroy unregisters it only if it was created.
     */
    private AvChatMsgReceiver.WealthChangeback wealthChangeback;

    // 通用接口
    public AVChatOutgoingCallAudioUI2(Context context, View rootView, NERTCVideoCall nertcVideoCall) {
        this.context = context;
        this.rootView = rootView;
        this.nertcVideoCall = nertcVideoCall;
        // If rootView is null, findViews returns early and every view field stays null.
        findViews();
        initPresenter();
    }

    /**
     * Marks the call as not established on the activity. If the game has ended the activity
     * finishes; otherwise the game button is reset and the game view is brought back unless it is
     * already showing. Only a failed call reaches this.
     */
    private void closeSession() {
        AVChatOutgoingCallActivity2 context1 = (AVChatOutgoingCallActivity2) context;
        context1.setCallEstablished(false);
        if (context1.isGameEnd()) {
            context1.finish();
        } else {
            context1.resetGameAVChatBtn();
            if (!context1.isGameShow()) {
                context1.backGame(true);
            }
        }
    }

    /**
     * Resets the local flags first, then asks the call object to hang up with the code shown.
     */
    private void doHangUp() {
        releaseAudio();
        nertcVideoCall.hangup(2);
    }

    private void findViews() {
        if (init || rootView == null) {
            return;
        }

        headImg = rootView.findViewById(R.id.avchat_audio_head);
        ivBadge = rootView.findViewById(R.id.iv_badge);
        nickNameTV = rootView.findViewById(R.id.avchat_audio_nickname);
        time = rootView.findViewById(R.id.avchat_audio_time);
        wifiUnavailableNotifyTV = rootView.findViewById(R.id.avchat_audio_wifi_unavailable);
        notifyTV = rootView.findViewById(R.id.avchat_audio_notify);
        netUnstableTV = rootView.findViewById(R.id.avchat_audio_netunstable);
        ivAudioGift = rootView.findViewById(R.id.iv_audio_gift);
        ivAudioGomokuGame = rootView.findViewById(R.id.iv_audio_game_gomoku);
        ivAudioGameDrawGuess = rootView.findViewById(R.id.iv_audio_game_draw_guess);
        // Only the two game icons get this listener here; the gift icon gets its own listener in
        // showGiftIcon.
        ivAudioGomokuGame.setOnClickListener(this);
        ivAudioGameDrawGuess.setOnClickListener(this);
        mute_speaker_hangup = rootView.findViewById(R.id.avchat_audio_mute_speaker_huangup);
        // Both toggles start OFF. Their toggleOn and toggleOff callbacks forward the view to
        // onClick, so taps on mute and speaker reach the same id branches there.
        muteToggle = new ToggleView(mute_speaker_hangup.findViewById(R.id.avchat_audio_mute), ToggleState.OFF, this);
        speakerToggle = new ToggleView(mute_speaker_hangup.findViewById(R.id.avchat_audio_speaker), ToggleState.OFF, this);
        hangup = mute_speaker_hangup.findViewById(R.id.avchat_audio_hangup);
        hangup.setOnClickListener(this);

        // This row is hidden for outgoing calls, and onClick ignores clicks on it.
        refuse_receive = rootView.findViewById(R.id.avchat_audio_refuse_receive);
        refuseIV = refuse_receive.findViewById(R.id.refuse);
        receiveIV = refuse_receive.findViewById(R.id.receive);
        refuseIV.setOnClickListener(this);
        receiveIV.setOnClickListener(this);

        cl_info = rootView.findViewById(R.id.cl_info);
        iv_sex = rootView.findViewById(R.id.iv_sex);
        tv_info = rootView.findViewById(R.id.tv_info);

        init = true;
    }

    private void hideNotify() {
        notifyTV.setVisibility(View.GONE);
    }

    private void initPresenter() {
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);
    }

    /**
     * Builds a new callback on each call and registers it. Balance changes go to updateTime; state
     * notifications are ignored.
     */
    private void registerWealthChangeResponse() {
        wealthChangeback = new AvChatMsgReceiver.WealthChangeback() {
            @Override
            public void onReceiveWealthChange(WealthBean bean) {
                updateTime(bean);
            }

            @Override
            public void onReceiveWealthChangeState(WealthBean bean) {
            }
        };
        AvChatMsgReceiver.register(wealthChangeback);
    }

    private void setAvatar(String url) {
        if (headImg != null) {
            // A gray placeholder shows while the image loads, and the same gray shows on error.
            GlideApp.with(headImg).load(url).placeholder(R.color.gray7).error(R.color.gray7).into(headImg);
        }
    }


    private void setMuteSpeakerHangupControl(boolean isShow) {
        mute_speaker_hangup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setRefuseReceive(boolean isShow) {
        refuse_receive.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * With true, the chronometer is shown and started from the call's time base, the call's create
     * time is recorded as elapsedRealtime, and a wealth listener is registered if the call has a
     * price. With false, the timer is only hidden.
     */
    private void setTime(boolean isFinish) {
        //时间更新
        time.setVisibility(isFinish ? View.VISIBLE : View.GONE);
        if (isFinish) {
            time.setBase(nertcVideoCall.getTimeBase());
            time.start();
            nertcVideoCall.setCreateTime(SystemClock.elapsedRealtime());
            if (nertcVideoCall.getPrice() > 0) {
                registerWealthChangeResponse();
            }
        }
    }

    private void setUpLocalAudio() {
        nertcVideoCall.muteLocalAudioStream(false);
    }

    /**
     * Sex 1 shows the male icon and 2 the female icon; any other value leaves the previous image.
     * The info line for age 25, height 170 and profession Designer is "25·170cm·Designer"; with an
     * empty profession it is "25·170cm". The avatar, badge and nickname steps below read bean
     * without a null check, so callers must pass a non-null bean.
     */
    private void setUserInfo(boolean visible, UserDetailBean bean) {
        if (cl_info != null) {
            if (visible) {
                if (bean != null) {
                    if (bean.getSex() == 1) {
                        iv_sex.setImageResource(R.mipmap.ic_male);
                    } else if (bean.getSex() == 2) {
                        iv_sex.setImageResource(R.mipmap.ic_female);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(bean.getAge()).append("·").append(bean.getHeight()).append("cm");
                    if (!TextUtils.isEmpty(bean.getProfession())) {
                        sb.append("·").append(bean.getProfession());
                    }
                    tv_info.setText(sb.toString());
                    cl_info.setVisibility(View.VISIBLE);
                } else {
                    cl_info.setVisibility(View.GONE);
                }
            } else {
                cl_info.setVisibility(View.GONE);
            }
        }
        setAvatar(bean.getAvatar());

        // The medal badge is shown only when the current user is not male; a null medal is passed
        // to Glide as an empty string.
        if (!UserManager.isMale()) {
            ivBadge.setVisibility(View.VISIBLE);
            GlideApp.with(ivBadge).load(bean.getMedal() == null ? "" : bean.getMedal()).placeholder(R.color.transparent).error(R.color.transparent).into(ivBadge);
        } else {
            ivBadge.setVisibility(View.GONE);
        }

        if (nickNameTV != null) {
            nickNameTV.setText(bean.getNickname());
        }
    }

    // 设置音频状态wifi不可用
    private void setWifiUnavailableNotifyTV(boolean isShow) {
        // Shown only when asked for and the device is not on Wi-Fi; otherwise hidden.
        if (isShow && !NetworkUtil.isWifi(AVChatKit2.getContext())) {
            wifiUnavailableNotifyTV.setVisibility(View.VISIBLE);
        } else {
            wifiUnavailableNotifyTV.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the activity only when the context really is AVChatOutgoingCallActivity2.
     */
    private void showAvatarUI(String url) {
        if (context instanceof AVChatOutgoingCallActivity2) {
            ((AVChatOutgoingCallActivity2) context).showAvatar(url);
        }
    }

    private void showNotify(int resourceId) {
        notifyTV.setText(resourceId);
        notifyTV.setVisibility(View.VISIBLE);
    }

    // 资料显示
    private void showProfile(boolean isOutGoingCall) {
        // Only the dialing path fetches the profile; showAudioInitLayout passes false so
        // connecting does not fetch it again.
        if (isOutGoingCall) {
            userDetailPresenter.getUserDetailByYxId(account);
        }
    }

    /**
     * Stores the remaining balance (leave), resets the chatted-diamond counter to 0 and adds the
     * absolute change to the call's running total. For example, a previous total of 20 with a
     * change of -5 or 5 gives 25.
     */
    private void updateTime(WealthBean bean) {
        LogUtils.logError("ccc0814", "change = " + bean.getChange() + ",leave = " + bean.getLeave());
        UserManager.setDiamond(bean.getLeave());
        UserManager.setChatedDiamond(0);
        nertcVideoCall.setChatedDiamond(nertcVideoCall.getChatedDiamond() + Math.abs(bean.getChange()));
        if (context != null && context instanceof AVChatOutgoingCallActivity2) {
            ((AVChatOutgoingCallActivity2) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UpdatePropDialogDiamondEvent());
                    // With price 10 the threshold is 20: leave 15 marks the balance as low, leave
                    // 20 does not.
                    if (bean.getLeave() < nertcVideoCall.getPrice() * 2) {//余额不足两倍单价
                        ((AVChatOutgoingCallActivity2) context).updateDiamondUI(true);
                    } else {
                        ((AVChatOutgoingCallActivity2) context).updateDiamondUI(false);
                    }
                }
            });
        }
    }

    /**
     * receiverImId is the call target and must be set before this is called; account is used only
     * for the profile lookup.
     */
    public void doOutGoingCall(String account) {
        this.account = account;
        showProfile(true);
        showNotify(R.string.avchat_wait_recieve);
        setWifiUnavailableNotifyTV(true);
        setMuteSpeakerHangupControl(true);
        setRefuseReceive(false);

        // Success does nothing here; the connected layout comes from showAudioInitLayout.
        nertcVideoCall.call(receiverImId, ChannelType.AUDIO, new AVChatControllerCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int code, String message) {
                // Codes 1 to 3 show a toast. Any other code shows nothing, but the session is
                // still closed.
                switch (code) {
                    case 1:
                        ToastUtils.showShort("系统错误");
                        break;
                    case 2://主播不存在
                        ToastUtils.showShort("主播不存在");
                        break;
                    case 3://对方不在线
                        ToastUtils.showShort("对方不在线");
                        break;
                }
                closeSession();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The fast-click guard drops rapid repeats, including toggle callbacks, which also pass
        // through here.
        if (CheckClickUtils.isFastClick())
            return;
        int i = v.getId();
        if (i == R.id.refuse || i == R.id.receive) {
            // 主叫界面点击拒绝/接听不做处理
        } else if (i == R.id.avchat_audio_hangup) {
            // 挂断
            doHangUp();
        } else if (i == R.id.avchat_audio_mute) {
            // Flips the mic mute, then has the activity refresh its in-game mic control to match.
            nertcVideoCall.toggleMicMute();
            ((AVChatOutgoingCallActivity2) context).changeGameMicUI();
        } else if (i == R.id.avchat_audio_speaker) {
            nertcVideoCall.toggleSpeaker();
            ((AVChatOutgoingCallActivity2) context).changeGameVoiceUI();
        } else if (i == R.id.iv_audio_game_gomoku) {
            ((AVChatOutgoingCallActivity2) context).createGomokuGame(true);
        } else if (i == R.id.iv_audio_game_draw_guess) {
            ((AVChatOutgoingCallActivity2) context).createDrawGuessGame(true);
        }
    }

    /**
     * The null checks let this run even when no views were bound or no priced call was connected.
     */
    public void onDestroy() {
        if (time != null) time.stop();
        if (wealthChangeback != null) {
            AvChatMsgReceiver.unregister(wealthChangeback);
        }
    }

    /**
     * Passes the callee's ids, avatar and nickname to the activity, fills in this screen's profile
     * area, and shows both game icons once the profile arrives.
     */
    @Override
    public void onGetUserDetailSuccess(UserDetailBean bean) {
        if (context != null && context instanceof AVChatOutgoingCallActivity2) {
            ((AVChatOutgoingCallActivity2) context).setUserInfo(bean.getYxId(), bean.getId(), bean.getImId(), bean.getAvatar(), bean.getNickname());
        }
        setUserInfo(true, bean);
        showAvatarUI(bean.getAvatar());
        setGameIconShow(true);
        setGuessGameIconShow(true);
    }

    @Override
    public void onGetUserDetailFailure(int code, String errMsg) {
    }


    /**
     * Resets only this object's flags; nertcVideoCall is not touched.
     */
    public void releaseAudio() {
        init = false;
        isInSwitch = false;
        isEnabled = false;
        isRecordWarning = false;
    }

    public void setGameIconShow(boolean isShow) {
        if (ivAudioGomokuGame != null) {
            ivAudioGomokuGame.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setGuessGameIconShow(boolean isShow) {
        if (ivAudioGameDrawGuess != null) {
            ivAudioGameDrawGuess.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One flag enables or disables both game icons together.
     */
    public void setIvGomokuGameEnable(boolean enable) {
        if (ivAudioGomokuGame != null) {
            ivAudioGomokuGame.setEnabled(enable);
        }
        if (ivAudioGameDrawGuess != null) {
            ivAudioGameDrawGuess.setEnabled(enable);
        }
    }

    /**
     * Replaces the call object that every later method on this class uses.
     */
    public void setNertcVideoCall(NERTCVideoCall nertcVideoCall) {
        this.nertcVideoCall = nertcVideoCall;
    }

    /**
     * Switches to the connected layout. It sets the chatted-diamond counter to the call price,
     * shows network grade 1, starts the timer and unmutes the local audio stream. setTime reads
     * the call's time base and price, so nertcVideoCall must already be set.
     */
    public void showAudioInitLayout() {
        UserManager.setChatedDiamond(nertcVideoCall.getPrice());
        isInSwitch = false;
        setWifiUnavailableNotifyTV(false);
        showNetworkCondition(1);
        showProfile(false);
        setTime(true);
        hideNotify();
        setMuteSpeakerHangupControl(true);
        setRefuseReceive(false);
        setUpLocalAudio();
    }

    /**
     * Each call sets a new listener; taps are debounced and open the activity's gift popup.
     */
    public void showGiftIcon() {
        if (ivAudioGift != null) {
            ivAudioGift.setVisibility(View.VISIBLE);
            ivAudioGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CheckClickUtils.isFastClick())
                        return;
                    if (context instanceof AVChatOutgoingCallActivity2) {
                        ((AVChatOutgoingCallActivity2) context).showGiftPop();
                    }
                }
            });
        }
    }

    // 顯示網絡不穩定信息
    public void showNetworkCondition(int grade) {
        // A grade outside 0 to 3 returns early and keeps the previous label; grade 2, for example,
        // takes index 2 from both arrays.
        if (grade < 0 || grade >= NETWORK_GRADE_DRAWABLE.length) {
            return;
        }

        netUnstableTV.setText(NETWORK_GRADE_LABEL[grade]);

        Drawable drawable = AVChatKit2.getContext().getResources().getDrawable(NETWORK_GRADE_DRAWABLE[grade]);
        if (drawable != null) {
            // setCompoundDrawables draws only a drawable that has bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            netUnstableTV.setCompoundDrawables(null, null, drawable, null);
        }
        netUnstableTV.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the mute on the call, then sets the toggle view from isMute, so it follows the call's
     * actual state.
     */
    public void toggleMic() {
        if (nertcVideoCall != null) {
            nertcVideoCall.toggleMicMute();
            if (nertcVideoCall.isMute()) {
                muteToggle.on(false);
            } else {
                muteToggle.off(false);
            }
        }
    }

    /**
     * Both toggle directions forward to onClick, which handles mute and speaker by view id.
     */
    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    @Override
    public void toggleOn(View v) {
        onClick(v);
    }

    @Override
    public void toggleDisable(View v) {
    }

    /**
     * Flips the speaker on the call, then sets the toggle from the NERtcEx speakerphone state.
     */
    public void toggleVoice() {
        if (nertcVideoCall != null) {
            nertcVideoCall.toggleSpeaker();
            if (NERtcEx.getInstance().isSpeakerphoneOn()) {
                speakerToggle.on(false);
            } else {
                speakerToggle.off(false);
            }
        }
    }
}

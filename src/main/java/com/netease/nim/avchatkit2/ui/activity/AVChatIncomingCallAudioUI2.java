package com.netease.nim.avchatkit2.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
 * Drives the audio layout of an incoming call inside rootView. Several paths cast context to
 * AVChatIncomingCallActivity2, so it must be created with that activity.
 */
public class AVChatIncomingCallAudioUI2 implements View.OnClickListener, ToggleListener , CommonContact.UserDetailView {

    private static final String TAG = AVChatIncomingCallAudioUI2.class.getSimpleName();

    // constant
    private static final int[] NETWORK_GRADE_DRAWABLE = { R.drawable.network_grade_0, R.drawable.network_grade_1, R.drawable.network_grade_2, R.drawable.network_grade_3};
    private static final int[] NETWORK_GRADE_LABEL = { R.string.avchat_network_grade_0, R.string.avchat_network_grade_1, R.string.avchat_network_grade_2, R.string.avchat_network_grade_3};

    // data
    private boolean isInSwitch = false;
    private boolean isEnabled = false;
    private boolean isRecordWarning = false;

    // call state
    private boolean refusedCall = false;
    private boolean receivedCall = false;
    private boolean answerCallbackRegistered = false;
    private String account;
    public long createTime;//通话创建的时间
    public Handler handler = new Handler();

    // view
    private ImageView receiveIV;
    private ImageView refuseIV;
    private View refuse_receive;
    private View rootView;
    private View mute_speaker_hangup;
    private HeadImageView headImg;
    private ImageView ivBadge;
    private TextView nickNameTV;
    private Chronometer time;
    private boolean init = false;
    private TextView wifiUnavailableNotifyTV;
    private TextView notifyTV;
    private TextView netUnstableTV;
    private ToggleView muteToggle;
    private ToggleView speakerToggle;
    private View hangup;

    // cl
    private ConstraintLayout cl_info;
    private TextView tv_info;
    private ImageView iv_sex;
    private ImageView ivLevel;
    private InviteParam invitedParam;
    private NERTCVideoCall nertcVideoCall;

    public AVChatIncomingCallAudioUI2(Context context, View rootView, InviteParam invitedParam, NERTCVideoCall nertcVideoCall) {
        this.context = context;
        this.rootView = rootView;
        this.invitedParam = invitedParam;
        this.nertcVideoCall = nertcVideoCall;
        initPresenter();
    }

    /**
     * Marks the call as no longer established. If the game has ended the activity finishes;
     * otherwise the game buttons are reset and the game is brought back if it is not showing.
     */
    private void closeSession() {
        AVChatIncomingCallActivity2 activity = (AVChatIncomingCallActivity2) this.context;
        activity.setCallEstablished(false);

        if (activity.isGameEnd()) {
            activity.finish();
        } else {
            activity.resetGameAVChatBtn();
            if (!activity.isGameShow()) {
                activity.backGame(true);
            }
        }
    }

    private void doHangUp() {
        releaseAudio();
        nertcVideoCall.hangup(2);

    }

    private void doReceiveCall() {
        receivedCall = true;
        showNotify(R.string.avchat_connecting);
        nertcVideoCall.accept(invitedParam,
                new AVChatControllerCallback<Void>() {

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        closeSession();
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        if (AVChatIncomingCallAudioUI2.this.context != null && AVChatIncomingCallAudioUI2.this.context instanceof AVChatIncomingCallActivity2) {
                            ((AVChatIncomingCallActivity2) AVChatIncomingCallAudioUI2.this.context).startCountDownForAccept();
                        }
                        // Passes the ringing seconds counted by startWaitTimer; that counter is
                        // still running at this point.
                        doSendCallResult(false, nertcVideoCall.getInCommingDurTime());
                        hideNotify();
                    }
                });
    }

    /**
     * The refusedCall flag keeps a repeated refuse from rejecting a second time; releaseAudio
     * clears it again.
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
        doSendCallResult(true, 0);
        // Both branches reject the invite. While connecting, the countdown started by a successful
        // accept is cancelled first.
        if (((AVChatIncomingCallActivity2)context).isConnecting) {
            ((AVChatIncomingCallActivity2)context).cancelCountDownForAccept();
            nertcVideoCall.reject(invitedParam);
        } else {
            nertcVideoCall.reject(invitedParam);
        }
        closeSession();
        refusedCall = true;
    }

    private void doSendCallResult(boolean resultValue, long result) {
    }

    public InviteParam getInvitedParam() {
        return invitedParam;
    }

    public NERTCVideoCall getNertcVideoCall() {
        return nertcVideoCall;
    }

    /**
     * Runs once until releaseAudio clears init. The mute, speaker and hangup views are looked up
     * inside avchat_audio_mute_speaker_huangup, and refuse and receive inside
     * avchat_audio_refuse_receive, so those containers must exist in rootView.
     */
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

        mute_speaker_hangup = rootView.findViewById(R.id.avchat_audio_mute_speaker_huangup);
        muteToggle = new ToggleView(mute_speaker_hangup.findViewById(R.id.avchat_audio_mute), ToggleState.OFF, this);
        speakerToggle = new ToggleView(mute_speaker_hangup.findViewById(R.id.avchat_audio_speaker), ToggleState.OFF, this);
        hangup = mute_speaker_hangup.findViewById(R.id.avchat_audio_hangup);
        hangup.setOnClickListener(this);

        refuse_receive = rootView.findViewById(R.id.avchat_audio_refuse_receive);
        refuseIV = refuse_receive.findViewById(R.id.refuse);
        receiveIV = refuse_receive.findViewById(R.id.receive);
        refuseIV.setOnClickListener(this);
        receiveIV.setOnClickListener(this);

        cl_info = rootView.findViewById(R.id.cl_info);
        iv_sex = rootView.findViewById(R.id.iv_sex);
        tv_info = rootView.findViewById(R.id.tv_info);
        ivLevel = rootView.findViewById(R.id.iv_level);
        init = true;
    }

    /**
     * Unregistering the wealth callback stops AvChatMsgReceiver from calling back into this
     * instance after the screen is gone.
     */
    public void onDestroy() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
            timerTask = null;
        }
        if (time != null)
            time.stop();
        if (wealthChangeback != null) {
            AvChatMsgReceiver.unregister(wealthChangeback);
        }
    }

    /**
     * 通用
     */

    private void hideNotify() {
        notifyTV.setVisibility(View.GONE);
    }

    /**
     * Resets per-call state so the next call starts fresh. invitedParam is set to null, so
     * setInvitedParam must be called before showProfile(true) runs again.
     */
    public void releaseAudio() {
        invitedParam = null;
        // call state
        receivedCall = false;
        refusedCall = false;
        // view
        init = false;
        // data
        isInSwitch = false;
        isEnabled = false;
        isRecordWarning = false;
    }

    private void showNotify(int resId) {
        notifyTV.setText(resId);
        notifyTV.setVisibility(View.VISIBLE);
    }

    private Timer waitTimer;
    private TimerTask timerTask;

    /**
     * findViews must come first because every later step touches the views it binds.
     */
    public void showIncomingCall(InviteParam param) {
        this.account = param.getAccountId();
        findViews();
        showProfile(true);
        showNotify(com.netease.nim.avchatkit.R.string.avchat_audio_call_request);
        startWaitTimer();
        setMuteSpeakerHangupControl(false);
        setRefuseReceive(true);
    }

    /**
     * Counts ringing seconds into nertcVideoCall: it starts at 1 and the task adds 1 every second
     * after the first, so about 3.5 s after the call rings the value is 4. Any earlier timer and
     * task are cancelled first so two counters never run at once; the task runs on the Timer
     * thread, not the UI thread.
     */
    private void startWaitTimer() {
        nertcVideoCall.setInCommingDurTime(1);
        if (waitTimer != null){
            waitTimer.cancel();
            waitTimer = null;
        }
        waitTimer = new Timer();
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                nertcVideoCall.setInCommingDurTime(nertcVideoCall.getInCommingDurTime() + 1);
            }
        };
        waitTimer.schedule(timerTask,1000,1000);
    }

    private void showProfile(boolean isTitle) {
        if (isTitle) {
            // The account id must be a decimal number string; otherwise Long.valueOf throws
            // NumberFormatException.
            userDetailPresenter.getUserDetailByImId(Long.valueOf(invitedParam.getAccountId()));
        }
    }

    private void setMuteSpeakerHangupControl(boolean visible) {
        mute_speaker_hangup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRefuseReceive(boolean visible) {
        refuse_receive.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancelling the wait timer freezes getInCommingDurTime at the ringing length. The chronometer
     * base comes from nertcVideoCall, so the shown time follows the call's own base rather than
     * this moment.
     */
    private void setTime(boolean visible) {
        if (waitTimer != null){
            waitTimer.cancel();
            waitTimer = null;
            timerTask = null;
        }
        time.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            time.setBase(nertcVideoCall.getTimeBase());
            time.start();
            createTime = SystemClock.elapsedRealtime();//通话开始计时
            nertcVideoCall.setCreateTime(createTime);
            // The null check in registerWealthChangeResponse means the callback is registered only
            // once per instance.
            registerWealthChangeResponse();
        }
    }

    private AvChatMsgReceiver.WealthChangeback wealthChangeback;

    private void registerWealthChangeResponse() {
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
                public void onReceiveWealthChangeState(WealthBean wealthBean) {

                }
            };
            AvChatMsgReceiver.register(wealthChangeback);
        }
    }

    private void updateTime(WealthBean bean) {
        LogUtils.logError("ccc0814", "change = " + bean.getChange() + ",leave = " + bean.getLeave());
        updateUserInfo(bean);
    }

    private void updateUserInfo(WealthBean bean) {
        if (context != null && context instanceof AVChatIncomingCallActivity2){
            ((AVChatIncomingCallActivity2)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The balance hint shows when the remaining amount is below two units of the
                    // audio price. For example, with a price of 10, a leave of 19 shows the hint
                    // and a leave of 20 hides it.
                    if (bean.getLeave() < UserManager.getAudioPrice() * 2){
                        setDiamondShow(true);
                    }else{
                        setDiamondShow(false);
                    }
                }
            });
        }
    }

    private void setDiamondShow(boolean show) {
        if (context != null && context instanceof AVChatIncomingCallActivity2){
            ((AVChatIncomingCallActivity2)context).setDiamondHintUI(ChannelType.AUDIO, show);
        }
    }

    public void setNertcVideoCall(NERTCVideoCall nertcVideoCall) {
        this.nertcVideoCall = nertcVideoCall;
    }

    public void setInvitedParam(InviteParam invitedParam) {
        this.invitedParam = invitedParam;
    }

    /**
     * Both toggle states route through onClick, which dispatches on the view id.
     */
    @Override
    public void toggleOn(View v) {
        onClick(v);
    }

    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    @Override
    public void toggleDisable(View v) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.netease.nim.avchatkit.R.id.refuse) {
            doSendRespondCallMsg(true);
        } else if (id == com.netease.nim.avchatkit.R.id.receive) {
            doSendRespondCallMsg(false);
        } else if (id == R.id.avchat_audio_hangup) {
            doHangUp();
        } else if (id == com.netease.nim.avchatkit.R.id.avchat_audio_mute) {
            // Besides the call itself, the activity's game mic control is kept in step.
            nertcVideoCall.toggleMicMute();
            ((AVChatIncomingCallActivity2) context).changeGameMicUI();
        } else if (id == R.id.avchat_audio_speaker) {
            nertcVideoCall.toggleSpeaker();
            ((AVChatIncomingCallActivity2) context).changeGameVoiceUI();
        }
    }

    /**
     * 初始化
     */
    private Context context;
    private UserDetailPresenterImpl userDetailPresenter;
    private long inCommingImId = 0;

    @Override
    public void onGetUserDetailSuccess(UserDetailBean detailBean) {
        inCommingImId = detailBean.getImId();
        ((AVChatIncomingCallActivity2)context).setUserInfo(detailBean.getYxId(),detailBean.getId(),detailBean.getImId(),detailBean.getAvatar(),detailBean.getNickname());
        setUserInfo(true, detailBean);
    }

    private void setUserInfo(boolean show, UserDetailBean bean) {
        if (cl_info != null) {
            if (show) {
                if (bean != null) {
                    // Sex 1 shows the male icon and 2 the female icon; any other value leaves the
                    // icon unchanged.
                    if (bean.getSex() == 1) {
                        iv_sex.setImageResource(R.mipmap.ic_male);
                    } else if (bean.getSex() == 2) {
                        iv_sex.setImageResource(R.mipmap.ic_female);
                    }
                    // Builds text such as "25·170cm·Engineer". The profession part and its
                    // separator are left out when the profession is empty.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(bean.getAge());
                    stringBuilder.append("·");
                    stringBuilder.append(bean.getHeight());
                    stringBuilder.append("cm");
                    if (!TextUtils.isEmpty(bean.getProfession())) {
                        stringBuilder.append("·");
                        stringBuilder.append(bean.getProfession());
                    }
                    tv_info.setText(stringBuilder.toString());
                    LevelUtils.setLevelIcon(context, bean.getGrade(), ivLevel);
                    ivLevel.setVisibility(View.VISIBLE);
                    cl_info.setVisibility(View.VISIBLE);
                } else {
                    cl_info.setVisibility(View.GONE);
                }
            } else {
                cl_info.setVisibility(View.GONE);
            }
        }
        setAvatar(bean.getAvatar());
        // The medal badge shows only when the current user is not male. A null medal loads an
        // empty string, which shows the transparent error placeholder.
        if (!UserManager.isMale()){
            ivBadge.setVisibility(View.VISIBLE);
            GlideApp.with(ivBadge).load(bean.getMedal() == null ? "" : bean.getMedal()).placeholder(R.color.transparent).error(R.color.transparent).into(ivBadge);
        }else{
            ivBadge.setVisibility(View.GONE);
        }
        if (nickNameTV != null) {
            nickNameTV.setText(bean.getNickname());
        }
    }

    private void initPresenter() {
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);
    }

    @Override
    public void onGetUserDetailFailure(int errorCode, String msg) {

    }

    public void showAudioInitLayout() {
        findViews();
        isInSwitch = false;
        setWifiUnavailableNotifyTV(false);
        // The connected layout starts at grade 1.
        showNetworkCondition(1);
        // Passing false skips the profile request, so the profile loaded while ringing stays on
        // screen.
        showProfile(false);
        setTime(true);
        hideNotify();
        setMuteSpeakerHangupControl(true);
        setRefuseReceive(false);
        // The local audio stream is unmuted as soon as the connected layout appears.
        setUpLocalAudio();
    }

    public void showNetworkCondition(int rating) {
        // Valid ratings are 0 to 3, the length of both grade tables. Values outside that range are
        // ignored and the previous label stays.
        if (rating < 0 || rating >= NETWORK_GRADE_DRAWABLE.length) {
            return;
        }
        netUnstableTV.setText(NETWORK_GRADE_LABEL[rating]);
        Drawable icon = AVChatKit2.getContext().getResources().getDrawable(NETWORK_GRADE_DRAWABLE[rating]);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());  //必须设置图片大小，否则不显示
            netUnstableTV.setCompoundDrawables(null, null, icon, null);
        }
        netUnstableTV.setVisibility(View.VISIBLE);
    }

    private void setUpLocalAudio() {
        nertcVideoCall.muteLocalAudioStream(false);
    }

    /**
     * After toggling, the mute toggle follows the actual isMute state rather than flipping
     * blindly.
     */
    public void toggleMic() {
        if (nertcVideoCall != null) {
            nertcVideoCall.toggleMicMute();
            if (nertcVideoCall.isMute())
                muteToggle.on(false);
            else
                muteToggle.off(false);
        }
    }

    public void toggleVoice() {
        if (nertcVideoCall != null) {
            nertcVideoCall.toggleSpeaker();
            if (NERtcEx.getInstance().isSpeakerphoneOn()) {
                speakerToggle.on(false);
            } else
                speakerToggle.off(false);
        }
    }

    private void setWifiUnavailableNotifyTV(boolean is) {
        // The Wi-Fi notice shows only when is is true and the device is not on Wi-Fi.
        if (!is || NetworkUtil.isWifi(AVChatKit2.getContext())) {
            wifiUnavailableNotifyTV.setVisibility(View.GONE);
        } else {
            wifiUnavailableNotifyTV.setVisibility(View.VISIBLE);
        }
    }

    private void setAvatar(String url) {
        if (headImg != null) {
            GlideApp.with(headImg).load(url).placeholder(R.color.gray7).error(R.color.gray7).into(headImg);
        }
    }
}

/*
 * Abstract facade for an NERTC audio or video call; its shared instance is obtained from
 * NERTCVideoCallImpl through the two static methods. Callers start or answer a call with call or
 * accept and end it with cancel, reject, busy or hangup. They also switch the camera, microphone,
 * speaker and filter, and get call events through registered NERTCCallingDelegate observers. It
 * also exposes per-call state through getters and setters: channel id, IM channel name, price,
 * diamonds used, timing values, status and the call-established flag.
 */
package com.netease.nim.avchatkit2.model;

import android.content.Context;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.avchatkit2.model.impl.NERTCVideoCallImpl;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.avchatbiz.msg.entity.InviteParam;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NERTCVideoCall {

    /**
     * Both static methods delegate to NERTCVideoCallImpl, which owns the shared instance; this
     * abstract class declares no fields of its own.
     */
    public static void destroySharedInstance() {
        NERTCVideoCallImpl.destroySharedInstance();
    }

    public static NERTCVideoCall sharedInstance(Context context) {
        return NERTCVideoCallImpl.sharedInstance(context);
    }

    /**
     * Completion comes through a Void callback, so only success, or the failure code and message,
     * carry information.
     */
    public abstract void accept(InviteParam info, AVChatControllerCallback<Void> callback);

    /**
     * ChannelType picks the kind of call placed to the single targetId; the outcome comes back
     * through the callback.
     */
    public abstract void call(long targetId, ChannelType type, AVChatControllerCallback<Void> callback);

    public abstract void cancel();

    public abstract void reject(InviteParam info);

    public abstract void hangup(int reason);

    public abstract void busy(InviteParam info);

    public abstract void enableCamera(boolean open);

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract void muteLocalVideoStream(boolean mute);

    /**
     * 切换音频模式
     */
    public abstract void toggleSpeaker();

    /**
     * 打开停止美颜
     */
    public abstract void openFilter(boolean isOpen);

    /**
     * 切换摄像头
     */
    public abstract void switchCamera();

    public abstract void setTimeOut(int timeOut);
    /**
     * 打开停止主播端 推本地视频流
     */
    public abstract void pauseVideo();

    public abstract void resumeVideo();

    /**
     * 切换麦克风
     */
    public abstract void toggleMicMute();

    public abstract void setupLocalView(NERtcVideoView surfaceView);

    public abstract void setupRemoteView(NERtcVideoView surfaceView, long uid);

    /**
     * Delegates added here receive the NERTCCallingDelegate events until removeDelegate takes them
     * off.
     */
    public abstract void addDelegate(NERTCCallingDelegate observer);

    public abstract void enableLocalVideo(boolean isCameraOpen);

    public abstract void enableLocalAudio(boolean muteAudio);

    public abstract void setMicMute(boolean isMute);

    public abstract boolean isMute();

    public abstract void setMute(boolean isMute);

    public abstract boolean isEnableCamera();

    public abstract void  setEnableCamera(boolean isEnable);

    public abstract void removeDelegate(NERTCCallingDelegate observer);

    public abstract long getTimeBase();

    public abstract void setTimeBase(long timeBase);

    public abstract long getCreateTime();

    public abstract void setCreateTime(long createTime);

    /**
     * The flag is passed as an AtomicBoolean object, not a boolean, so whoever holds the returned
     * instance can read or change it in place.
     */
    public abstract void setIsCallEstablish(AtomicBoolean isCallEstablish);

    public abstract AtomicBoolean getIsCallEstablish();

    public abstract void setInCommingDurTime(long incommingDurTime);

    public abstract long getInCommingDurTime();

    public abstract void setPrice(int price);

    public abstract int getPrice();

    public abstract void setChatedDiamond(final long diamond);

    public abstract long getChatedDiamond();

    public abstract void setStatus(int status);
    //im 首页channel name
    public abstract String getImChannelName();

    public abstract void setImChannelName(String channelName);

    public abstract int getStatus();

    public abstract long getChannelId();

    public abstract void setChannelId(long channelId);
}

package com.netease.nim.avchatkit2.model;

import com.netease.nim.avchatkit2.model.bean.ControlBean;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;

/**
 * Registered with NERTCVideoCall.addDelegate and removed with removeDelegate. Methods are grouped
 * into outgoing, incoming and in-call events.
 */
public interface NERTCCallingDelegate {

    // 呼出
    // 未接通 点击取消/电话未接通
    void afterHangup(int time);
    // 收到正在通话回调
    void onUserBusy(long uid);
    //对方拒绝
    void onRejectByUserId(long uid);
    //取消（未接通）；
    void onCancelByUserId(long uid);

    // 呼入
    // 来电
    void onInvitedByUser(InviteParam inviteParam);
    //在线->通话建立
    void onUserEnter(long uid);
    //在线后,单方点击挂断，电话接通后一方挂断
    void onUserHangup(long uid);
    //电话结束上报接口
    void onCallOverNotify(CallOverBean overBean);


    // 通话中：双向
    //静音
    void onAudioAvailable(long uid, boolean mute);
    //摄像头
    void onCameraAvailable(long uid, boolean mute);
    //电话超时超时点击挂断，
    /**
     * @param reason 挂断原因
     */
    void timeOut(int reason);
    //错误回调
    void onError(int code, String errorMsg);
    //通话结束点攒
    default void onCallOverComment() {
    }

    /**
     * Carries a whole ControlBean instead of a uid, unlike the callbacks around it.
     */
    void onControlCommand(ControlBean bean);

    //混屏离开频道
    void onLeaveChannel(int status);
    //混屏加入频道
    void onJoinChannel(int status,long cId,long uid);
    //边音logout
    void onLogout(int status);
}

/*
 * Declares the operations the draw-and-guess screen needs from its host: attaching local and
 * remote video views, toggling camera, mic and voice, requesting, cancelling and hanging up a
 * call, setting user info, hiding or finishing the game, showing gifts, and querying call and
 * media state.
 */
package com.ralmero.drawguess.utils;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.entity.UserDetailBean;

public interface DrawGuessOptActHelper {

    void setupLocalView(NERtcVideoView surfaceView);

    void setupRemoteView(NERtcVideoView surfaceView, long accId);

    void toggleCamera();

    void requestVideoCallInGame(ChannelType type, String channelName, long timeTag, long peerAccount, int requestCode);

    void toggleMic();

    void changeCamera();

    void toggleVoice();

    void setUserInfo(UserDetailBean userDetailBean, boolean me);

    void cancelAVChatCall();

    void manualHangUp(int stayTime);

    boolean isCallEstablished();

    void hideGuessGame(boolean isLeft);

    void finishGame();

    void showGiftPop();

    boolean isMute();

    boolean isEnableCamera();

    boolean isPeerVideoOff();
}

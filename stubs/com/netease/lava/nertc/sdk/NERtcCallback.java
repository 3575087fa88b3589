/*
 * Stand-in for NetEase NERTC's engine callback (the RTC SDK is not served): the events the app's
 * call implementation handles. The stand-in engine (NERtcEx) calls them on the main looper.
 */
package com.netease.lava.nertc.sdk;

public interface NERtcCallback {

    void onJoinChannel(int result, long channelId, long elapsed, long uid);

    void onLeaveChannel(int result);

    void onDisconnect(int reason);

    void onClientRoleChange(int oldRole, int newRole);

    void onUserAudioStart(long uid);

    void onUserAudioStop(long uid);

    void onUserVideoStart(long uid, int maxProfile);

    void onUserVideoStop(long uid);

    void onUserJoined(long uid);

    void onUserJoined(long uid, NERtcUserJoinExtraInfo joinExtraInfo);

    void onUserLeave(long uid, int reason);

    void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo leaveExtraInfo);
}

/*
 * Long-link task that sends a game-scene heartbeat. onPreEncode builds a PING heartbeat of the
 * GAME_SCENE type and sends it on the game-scene service, with inviteeId as the hash key and the
 * source of the common data. It then logs the send at error level.
 */
package com.ralmero.avchatbiz.msg.game;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.util.Lg;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/**
 * Task - GameHeartBeatTask
 */
public class GameHeartBeatTask extends LongLinkTask {
    private static final String TAG = GameHeartBeatTask.class.getSimpleName();
    private long inviterId;
    /**
     * Stored boxed but set only from the primitive constructor argument, so it is never null after
     * construction.
     */
    private Long inviteeId;

    public GameHeartBeatTask(long inviterId, long inviteeId) {
        this.inviterId = inviterId;
        this.inviteeId = inviteeId;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder outgoingMessage) {
        // The payload is a Comm.HeartBeat rather than a GameScene request, so its own descriptor
        // supplies the payload name below.
        Comm.HeartBeat heartBeat = Comm.HeartBeat.newBuilder()
                .setType(Comm.HEART_BEAT_TYPE.GAME_SCENE)
                .setState(Comm.HEART_BEAT_MSG_STATE.PING)
                .build();
        outgoingMessage.setHashKey(String.valueOf(inviteeId))
                .setService(Constants.GAME_SERVICE)
                .setPbCommData(MsgSender.createGamePbCommData(inviteeId))
                .setPbName(heartBeat.getDescriptorForType().getFullName())
                .setPbData(heartBeat.toByteString());
        // inviterId appears only in this log line and is never put in the message.
        Lg.e(TAG,"yim-->发送游戏心跳消息："+
                ServiceOuterClass.Service.game_scene.name()+
                "HashKey"+inviteeId+
                " inviterId "+inviterId);
    }
}

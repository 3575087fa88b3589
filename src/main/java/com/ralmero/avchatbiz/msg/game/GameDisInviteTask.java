/*
 * Long-link task that sends a game-scene disinvite request. onPreEncode sets the game-scene
 * service, uses inviteeId for both the hash key and the common data, and names the payload after
 * GameDisinviteReq. The payload is that request, serialized with the invitee and inviter ids taken
 * from the constructor.
 */
package com.ralmero.avchatbiz.msg.game;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_msg_game_scene.GameScene;

import pb_pub.Comm;

/**
 * Task - GameDisInviteTask
 */
public class GameDisInviteTask extends LongLinkTask {
    private long inviteeId;
    private long inviterId;

    public GameDisInviteTask(long inviteeId, long inviterId) {
        this.inviteeId = inviteeId;
        this.inviterId = inviterId;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder outgoingMessage) {
        outgoingMessage.setService(Constants.GAME_SERVICE)
                .setHashKey(String.valueOf(inviteeId))
                .setPbCommData(MsgSender.createGamePbCommData(inviteeId))
                .setPbName(GameScene.GameDisinviteReq.getDescriptor().getFullName())
                .setPbData(createPbGameDisInviteReqInfo(inviteeId, inviterId).toByteString());
    }

    /**
     * Builds a fresh request on each call, so re-encoding the task yields the same bytes.
     */
    private GameScene.GameDisinviteReq createPbGameDisInviteReqInfo(long inviteeId, long inviterId) {
        return GameScene.GameDisinviteReq.newBuilder()
                .setInviteeId(inviteeId)
                .setInviterId(inviterId)
                .build();
    }
}

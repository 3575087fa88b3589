/*
 * Long-link task that sends a game-over request. onPreEncode sets the game-scene service, uses
 * inviteeId for both the hash key and the common data, and names the payload after GameOverReq.
 * The payload is that request, serialized with the two ids given to the constructor.
 */
package com.ralmero.avchatbiz.msg.game;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_msg_game_scene.GameScene;

import pb_pub.Comm;

/**
 * Task - GameOverTask
 */
public class GameOverTask extends LongLinkTask {
    private long inviteeId;
    private long inviterId;

    public GameOverTask(long inviteeId, long inviterId) {
        this.inviteeId = inviteeId;
        this.inviterId = inviterId;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder outgoingMessage) {
        outgoingMessage.setService(Constants.GAME_SERVICE)
                .setHashKey(String.valueOf(inviteeId))
                .setPbCommData(MsgSender.createGamePbCommData(inviteeId))
                .setPbName(GameScene.GameOverReq.getDescriptor().getFullName())
                .setPbData(createPbGameOverReqInfo(inviteeId, inviterId).toByteString());
    }

    /**
     * Holds only the two ids; this request carries no result or reason.
     */
    private GameScene.GameOverReq createPbGameOverReqInfo(long inviteeId, long inviterId) {
        return GameScene.GameOverReq.newBuilder()
                .setInviteeId(inviteeId)
                .setInviterId(inviterId)
                .build();
    }
}

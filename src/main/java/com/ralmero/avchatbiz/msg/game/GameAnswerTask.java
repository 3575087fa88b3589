/*
 * Long-link task that sends a game-scene answer. onPreEncode fills the outgoing PBMessage: the
 * service is the game-scene name, and both the hash key and the common data come from inviteeId.
 * The payload name is the full protobuf name of GameAnswerReq, and the payload is that request,
 * serialized with both ids and the answer type set at construction.
 */
package com.ralmero.avchatbiz.msg.game;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_msg_game_scene.GameScene;

import pb_pub.Comm;

/**
 * Task - GameAnswerTask
 */
public class GameAnswerTask extends LongLinkTask {
    private long inviteeId;
    private long inviterId;
    private GameScene.GAME_ANSWER_TYPE type;

    public GameAnswerTask(long inviteeId, long inviterId, GameScene.GAME_ANSWER_TYPE type) {
        this.inviteeId = inviteeId;
        this.inviterId = inviterId;
        this.type = type;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder outgoingMessage) {
        outgoingMessage.setService(Constants.GAME_SERVICE)
                .setHashKey(String.valueOf(inviteeId))
                .setPbCommData(MsgSender.createGamePbCommData(inviteeId))
                .setPbName(GameScene.GameAnswerReq.getDescriptor().getFullName())
                .setPbData(createPbGameAnswerReqInfo(inviteeId, inviterId, type).toByteString());
    }

    private GameScene.GameAnswerReq createPbGameAnswerReqInfo(long inviteeId, long inviterId, GameScene.GAME_ANSWER_TYPE type) {
        return GameScene.GameAnswerReq.newBuilder()
                .setInviteeId(inviteeId)
                .setInviterId(inviterId)
                .setAnswer(type)
                .build();
    }
}

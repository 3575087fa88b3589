/*
 * Long-link task that sends a game invite. onPreEncode fills the outgoing PBMessage with the
 * game-scene service, uses inviteeId for both the hash key and the common data, and names the
 * payload after GameInviteReq. The payload is that request, serialized with both ids, the int game
 * type read from the field, and one fixed extension entry.
 */
package com.ralmero.avchatbiz.msg.game;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import java.util.HashMap;
import java.util.Map;

import pb_msg_game_scene.GameScene;

import pb_pub.Comm;

/**
 * Task - GameInviteTask
 */
public class GameInviteTask extends LongLinkTask {
    private long inviteeId;
    private long inviterId;
    private int gameType;
    public GameInviteTask(long inviteeId, long inviterId, int gameType) {
        this.inviteeId = inviteeId;
        this.inviterId = inviterId;
        this.gameType = gameType;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder outgoingMessage) {
        outgoingMessage.setService(Constants.GAME_SERVICE)
                .setHashKey(String.valueOf(inviteeId))
                .setPbCommData(MsgSender.createGamePbCommData(inviteeId))
                .setPbName(GameScene.GameInviteReq.getDescriptor().getFullName())
                .setPbData(createPbGameInviteReqInfo(inviteeId, inviterId).toByteString());
    }

    private GameScene.GameInviteReq createPbGameInviteReqInfo(long inviteeId, long inviterId) {
        // A new map is built on each call and merged into the request's exps with putAllExps, so
        // every invite carries the entry isAvchat2=1.
        Map<String, String> map = new HashMap<>();
        map.put("isAvchat2", "1");
        return GameScene.GameInviteReq.newBuilder()
                .setInviteeId(inviteeId)
                .setInviterId(inviterId)
                .setGameType(gameType)
                .putAllExps(map)
                .build();
    }
}

/*
 * Sends a hang-up request for one call. The room id given at construction serves as the hash key,
 * the common data and the scene id in the request. The user id is read from IMKVUtil only when
 * onPreEncode runs, so it reflects whoever is logged in at encode time rather than at
 * construction.
 */
package com.ralmero.avchatbiz.msg.call;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_msg_call_scene.CallScene;

import pb_pub.Comm;

/**
 * 结束通话
 */

public class EndCallTask extends LongLinkTask {

    private long avchatRoomId;

    public EndCallTask(long avchatRoomId) {
        this.avchatRoomId = avchatRoomId;
    }

    private CallScene.HangUpReq createPbEndCallInfo(long loginUserId, long avchatRoomId) {
        CallScene.HangUpReq req = CallScene.HangUpReq.newBuilder()
                .setUserId(loginUserId)
                .setSceneId(avchatRoomId)//avchatRoomId  sceneId标识在一次通话中多次请求，发送多条消息的通话标识
                .build();
        return req;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        builder.setService(Constants.AVCHAT_SERVICE)
                .setHashKey(String.valueOf(avchatRoomId))
                .setPbCommData(MsgSender.createPbCommData(avchatRoomId))
                .setPbName(CallScene.HangUpReq.getDescriptor().getFullName())
                .setPbData(createPbEndCallInfo(IMKVUtil.getInstance().getUserId(), avchatRoomId).toByteString());
    }
}

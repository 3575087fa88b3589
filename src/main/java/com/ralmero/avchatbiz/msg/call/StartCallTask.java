/*
 * Tells the server that the caller is now waiting for the callee to answer. onPreEncode keys the
 * message on the callee id and sends both the callee id and the chat id inside the request body.
 */
package com.ralmero.avchatbiz.msg.call;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_msg_call_scene.CallScene;

import pb_pub.Comm;

/**
 * 开启通话铃声
 */

public class StartCallTask extends LongLinkTask {
    private long calleeId;
    private long chatId;

    public StartCallTask(long mCalleeId,long chatId) {
        this.calleeId = mCalleeId;
        this.chatId = chatId;
    }

    private CallScene.WaitForCalleeAnswerNotifyToServer createPbStartCallingInfo(long calleeId,long chatId) {
        return CallScene.WaitForCalleeAnswerNotifyToServer.newBuilder().setCalleeId(calleeId).setYXChatId(chatId).build();
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        builder.setService(Constants.AVCHAT_SERVICE)
                .setHashKey(String.valueOf(calleeId))
                .setPbCommData(MsgSender.createPbCommData(0L))
                .setPbName(CallScene.WaitForCalleeAnswerNotifyToServer.getDescriptor().getFullName())
                .setPbData(createPbStartCallingInfo(calleeId,chatId).toByteString());
    }
}

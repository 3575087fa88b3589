/*
 * Sends the callee's answer to an incoming call. The answer and chat id are given at construction.
 * onPreEncode keys the message on the logged-in user's own id read from IMKVUtil, passes the chat
 * id to the common data, and attaches an AnswerCallReq holding the answer.
 */
package com.ralmero.avchatbiz.msg.call;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_msg_call_scene.CallScene;

import pb_pub.Comm;

/**
 * 被呼叫端发送应答
 */

public class RespondCallTask extends LongLinkTask {

    private CallScene.ANSWER_OF_CALL answer;
    private long chatId;

    public RespondCallTask(CallScene.ANSWER_OF_CALL answer, long chatId) {
        this.answer = answer;
        this.chatId = chatId;
    }

    private CallScene.AnswerCallReq createPbResponseCallInfo(CallScene.ANSWER_OF_CALL answer, long chatId) {
        // Only the answer goes into the request body; the chat id reaches the server through the
        // common data built in onPreEncode.
        return CallScene.AnswerCallReq.newBuilder().setAnswer(answer).build();
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        builder.setService(Constants.AVCHAT_SERVICE)
                .setHashKey(String.valueOf(IMKVUtil.getInstance().getUserId()))//被呼叫发送自己的id
                .setPbCommData(MsgSender.createPbCommData(chatId))
                .setPbName(CallScene.AnswerCallReq.getDescriptor().getFullName())
                .setPbData(createPbResponseCallInfo(answer, chatId).toByteString());
    }
}

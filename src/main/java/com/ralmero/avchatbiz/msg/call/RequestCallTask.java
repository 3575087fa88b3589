/*
 * Builds a dial request to start an audio or video call with a callee. The constructor records the
 * callee, the call type, the coin type and, optionally, a channel name. onPreEncode keys the
 * message and its common data on the callee id and attaches the serialized DialReq.
 */
package com.ralmero.avchatbiz.msg.call;

import android.text.TextUtils;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_msg_call_scene.CallScene;

import pb_pub.Comm;

/**
 * 请求通话
 */

public class RequestCallTask extends LongLinkTask {

    private long calleeId;
    private CallScene.CALL_TYPE type;
    private int chatCoinType;
    private String channelName;

    public RequestCallTask(long mCalleeId, CallScene.CALL_TYPE type, int chatCoinType) {
        this.calleeId = mCalleeId;
        this.type = type;
        this.chatCoinType = chatCoinType;
    }

    /**
     * Same as the three-argument constructor, but it also keeps a channel name, which is sent only
     * when it is non-empty.
     */
    public RequestCallTask(long mCalleeId, CallScene.CALL_TYPE type, int chatCoinType,String channelName) {
        this.calleeId = mCalleeId;
        this.type = type;
        this.chatCoinType = chatCoinType;
        this.channelName = channelName;
    }

    private CallScene.DialReq createPbRequestCallInfo() {
        CallScene.DialReq.Builder builder = CallScene.DialReq.newBuilder();
        builder.setCalleeId(calleeId)
                .setCallType(type)
                .setChatCoinType(chatCoinType);

        // TextUtils.isEmpty treats null and "" alike, so with the three-argument constructor the
        // channel name field stays unset rather than being set to an empty string.
        if (!TextUtils.isEmpty(channelName)) {
            builder.setChannelName(channelName);
        }
        return builder.build();
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        builder.setService(Constants.AVCHAT_SERVICE)
                .setHashKey(String.valueOf(calleeId))
                .setPbCommData(MsgSender.createPbCommData(calleeId))
                .setPbName(CallScene.DialReq.getDescriptor().getFullName())
                .setPbData(createPbRequestCallInfo().toByteString());
    }
}

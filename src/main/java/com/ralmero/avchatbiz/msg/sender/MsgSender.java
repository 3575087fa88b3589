/*
 * Builds the protobuf header that goes with each outgoing IM message: each call takes the next
 * value of a shared atomic sequence counter, the stored user id as source, the target id and the
 * current time, with read receipts and push turned off. The two builders differ only in service
 * type, game scene versus call scene.
 */
package com.ralmero.avchatbiz.msg.sender;

import cn.brivovia.im.sdk.msg.MsgHelper;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/**
 * 消息发送
 */
public class MsgSender {

    private static final String TAG = "MsgSender";


    /**
     * 拼装统一消息体
     */
    public static Comm.PBCommData createGamePbCommData(long targetImId) {
        return Comm.PBCommData.newBuilder()
                .setNeedReadReceipt(false)
                .setMsgSn(MsgHelper.sSequenceNumber.incrementAndGet())
                .setSrcId(IMKVUtil.getInstance().getUserId())
                .setAimId(targetImId)
                .setTime(MsgHelper.currentTime())
                .setServiceType(ServiceOuterClass.Service.game_scene)
                .setNeedPushMsg(false)
                .build();
    }

    /**
     * 拼装统一消息体
     */
    public static Comm.PBCommData createPbCommData(long targetImId) {
        return Comm.PBCommData.newBuilder()
                .setNeedReadReceipt(false)
                .setMsgSn(MsgHelper.sSequenceNumber.incrementAndGet())
                .setSrcId(IMKVUtil.getInstance().getUserId())
                .setAimId(targetImId)
                .setTime(MsgHelper.currentTime())
                .setServiceType(ServiceOuterClass.Service.call_scene)
                .setNeedPushMsg(false)
                .build();
    }

}

/*
 * Builds a ping heartbeat for an audio/video call room and fills the outgoing long-link message
 * with it. The caller supplies the logged-in user id, the service and the room id at construction.
 * Later, onPreEncode reads them to pick the heartbeat type and uses the room id as both the hash
 * key and the common data. It then attaches the serialized heartbeat together with its full
 * protobuf type name.
 */
package com.ralmero.avchatbiz.msg.call;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.util.Lg;

import com.ralmero.avchatbiz.msg.constant.Constants;
import com.ralmero.avchatbiz.msg.sender.MsgSender;

import pb_pub.Comm;
import pb_pub.ServiceOuterClass;

/**
 * 音视频心跳
 */

public class AvChatHeartBeatTask extends LongLinkTask {
    private final static String TAG = AvChatHeartBeatTask.class.getSimpleName();

    private ServiceOuterClass.Service service;

    private long mLoginUserId;

    private Long avchatRoomId;

    public AvChatHeartBeatTask(long loginUserId, ServiceOuterClass.Service service, Long avchatRoomId) {
        mLoginUserId = loginUserId;
        this.service = service;
        this.avchatRoomId = avchatRoomId;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        Comm.HeartBeat.Builder heartBeatBuilder = Comm.HeartBeat.newBuilder();
        // The type is CALL_SCENE only when service equals call_scene; any other service, including
        // null, gives COMM, because equals is called on the constant.
        Comm.HeartBeat heartBeat = heartBeatBuilder.setType(ServiceOuterClass.Service.call_scene.equals(service) ? Comm.HEART_BEAT_TYPE.CALL_SCENE : Comm.HEART_BEAT_TYPE.COMM)
                .setState(Comm.HEART_BEAT_MSG_STATE.PING)
                .build();
        builder.setHashKey(String.valueOf(avchatRoomId)).setService(Constants.AVCHAT_SERVICE)
                .setPbCommData(MsgSender.createPbCommData(avchatRoomId))
                .setPbName(heartBeat.getDescriptorForType().getFullName())
                .setPbData(heartBeat.toByteString());
        Lg.e(TAG, "yim-->发送1v1心跳消息：" + ((service == null ? ServiceOuterClass.Service.call_scene.name() : service.name()) + "HashKey" + avchatRoomId+" mLoginUserId "+mLoginUserId));
    }
}

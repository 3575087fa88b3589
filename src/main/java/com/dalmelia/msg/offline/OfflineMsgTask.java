/*
 * Long-link task that asks the "offline_msg" service for up to count offline messages of a user
 * from a given time. Its three public fields become a ReadOfflineMsgReq. onPreEncode serializes
 * that request into the message builder together with routing data and a common header.
 */
package com.dalmelia.msg.offline;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.util.Lg;

import com.dalmelia.msg.sender.MsgSender;

import pb_msg_offlineMsg.OfflineMsg;

import pb_pub.Comm;

public class OfflineMsgTask extends LongLinkTask {

    /**
     * 一次性拉取的 最大离线消息数量
     */
    public int count;
    /**
     * 离线消息拉取 时间
     */
    public long time;
    /**
     * 请求的用户 id
     */
    public long userId;

    public OfflineMsgTask(int count, long time, long userId) {
        Lg.d(TAG, "构建 离线查询消息，数量 ：" + count + " | 时间：" + time);
        this.count = count;
        this.time = time;
        this.userId = userId;
    }

    /**
     * 构建 离线消息请求
     */
    public final OfflineMsg.ReadOfflineMsgReq buildRequest() {
        return OfflineMsg.ReadOfflineMsgReq.newBuilder()
                .setUserid(userId)
                .setNum(count)
                .setTime(time)
                .build();
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        // Routing uses the requested user id as hash key. buildCommData with aim 0 and no read
        // receipt consumes one send sn. pbName carries the request's full protobuf type name for
        // the bytes placed in pbData.
        builder.setService("offline_msg")
                .setHashKey(String.valueOf(userId));
        builder.setPbCommData(MsgSender.buildCommData(0, false))
                .setPbName(OfflineMsg.ReadOfflineMsgReq.getDescriptor().getFullName())
                .setPbData(buildRequest().toByteString());
        Lg.d(TAG, "编码 离线查询消息 ：" + builder);
    }
}

/*
 * Builds the common header attached to outgoing protobuf messages, pairing a fresh send sn with
 * the current user id, the aim id and the current time. nextSn keeps the shared login sequence
 * counter from falling behind the highest sn already stored for this user, read through the static
 * ChatBeanDb. Every buildCommData call consumes one sn, including the calls made by OfflineMsgTask
 * and UserInfoTask.
 */
package com.dalmelia.msg.sender;

import cn.brivovia.im.sdk.msg.MsgHelper;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.storage.ChatDb;

import pb_pub.Comm;

/**
 * 描述 生成需要发送的结构体，针对发送消息场景。
 * 聊天数据库提供了 最大sn 查询。
 */
public class MsgSender {

    public static final String logTag = MsgSender.class.getSimpleName();

    public static final ChatDb<ImChatBean> chatDb = new ChatBeanDb();

    /**
     * 通信数据
     */
    public static Comm.PBCommData buildCommData(long aimId, boolean needReadReceipt) {
        long mySentSn = nextSn();
        long myId = IMKVUtil.getInstance().getUserId();

        return Comm.PBCommData.newBuilder()
                .setMsgSn(mySentSn)
                .setSrcId(myId)
                .setAimId(aimId)
                .setTime(MsgHelper.currentTime())
                .setNeedReadReceipt(needReadReceipt)
                .build();
    }

    /**
     * 发送消息的 sn
     * 高 32 位与登录获取的 sn 一致时，取数据库最新 sn 与登录 sn 中较大者，再加 1。
     */
    public static long nextSn() {

        long dbSn = chatDb.queryLastSn();
        Lg.d(logTag, "数据库最新的一条sn : " + dbSn + " | 登录获取的sn ：" + MsgHelper.sSequenceNumber);

        // If the stored sn's high 32 bits differ from the login sn's, only an error is logged and
        // the counter is kept. Otherwise the counter is raised to dbSn when lower; e.g. login
        // 0x500000010 and dbSn 0x500000020 give 0x500000021. A dbSn of 0 means nothing is stored
        // and skips the high-bit check.
        if (0 != dbSn && ((dbSn >> 32) != MsgHelper.sSequenceNumber.get() >> 32)) {
            Lg.e(logTag, "sn 错误，是否是覆盖安装？");

        } else if (MsgHelper.sSequenceNumber.get() < dbSn) {
            MsgHelper.sSequenceNumber.set(dbSn);
        }

        long mySentSn = MsgHelper.sSequenceNumber.incrementAndGet();
        return mySentSn;
    }

}

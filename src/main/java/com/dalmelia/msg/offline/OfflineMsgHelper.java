/*
 * Turns one entry of a read-offline-messages response into a local ImChatBean holding only sn,
 * user ids and time, and uses the current user id from IMKVUtil only to log a warning when the
 * entry's aim user is someone else.
 */
package com.dalmelia.msg.offline;

import androidx.annotation.Nullable;

import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImChatBean;

import pb_msg_offlineMsg.OfflineMsg;

/**
 * 描述 离线消息辅助类
 */
public class OfflineMsgHelper {
    public static final String logTag = OfflineMsgHelper.class.getSimpleName();

    /**
     * 解析离线消息数据，构建ImChatBean
     *
     * @param data 数据
     * @return ImChatBean
     */
    @Nullable
    public static ImChatBean toChatBean(OfflineMsg.ReadOfflineMsgRsp.MsgList data) {
        Lg.d(logTag, "创建聊天消息基本信息，基于：" + data);

        long friendId = data.getAimUserid();
        long myId = IMKVUtil.getInstance().getUserId();
        ImChatBean chatBean = new ImChatBean();
        // The sn becomes the row Id, the key ChatBeanDb uses in queryBySn and deleteBySn.
        chatBean.setId(data.getSn());
        // The receiving (aim) user goes into srcId and the sender into targetId, matching
        // ChatBeanDb queries that select rows whose SrcId is the current user.
        chatBean.setSrcId(friendId);
        chatBean.setTargetId(data.getSrcUserid());
        chatBean.setTime(data.getTime());

        Lg.d(logTag, "创建聊天消息基本信息，结果：" + chatBean);

        // 接收方不是当前用户时只记录警告，仍返回结果
        if (friendId != myId) {
            Lg.w(logTag, "用户 ：" + myId + "收到了应该发给 " + friendId + " 的离线消息");
        }
        return chatBean;
    }

}

/*
 * Long-link task that sends a SaveBlackListReq to the black_list service, with the logged-in user
 * as source and targetUserId as aim. onPreEncode builds the envelope exactly as the state and
 * delete tasks do, so the three differ only in the request type placed in pbName and pbData.
 */
package com.dalmelia.msg.blacklist;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.dalmelia.msg.sender.MsgSender;

import pb_msg_blackList.BlackList;

import pb_pub.Comm;

/**
 * @Description: 保存黑名单
 */
public class SaveBlacklistTask extends LongLinkTask {

    public long targetUserId;

    public SaveBlacklistTask(long targetUserId) {
        Lg.d(TAG, "构建 黑名单添加 消息 :" + targetUserId);
        this.targetUserId = targetUserId;
    }

    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        builder.setHashKey(String.valueOf(IMKVUtil.getInstance().getUserId()))
                .setService("black_list")
                .setPbCommData(MsgSender.buildCommData(0L, false))
                .setPbName(BlackList.SaveBlackListReq.getDescriptor().getFullName())
                .setPbData(buildSaveRequest().toByteString());
        Lg.d(TAG, "编码 黑名单添加 消息:" + builder);
    }

    /**
     * Sets only the two user ids. The constructor never checks targetUserId, so a value of 0 or a
     * negative id is encoded exactly as given.
     */
    public final BlackList.SaveBlackListReq buildSaveRequest() {
        return BlackList.SaveBlackListReq.newBuilder()
                .setSrcUserid(IMKVUtil.getInstance().getUserId())
                .setAimUserid(targetUserId)
                .build();
    }
}

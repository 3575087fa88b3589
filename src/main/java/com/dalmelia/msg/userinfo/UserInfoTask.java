/*
 * Long-link task that asks the "user_center" service for friend profiles, for one user or a list.
 * The constructor chosen sets type, and onPreEncode builds the matching FriendInfoReq. Like
 * OfflineMsgTask, its header comes from MsgSender.buildCommData, so each encode takes a new sn.
 */
package com.dalmelia.msg.userinfo;

import cn.brivovia.im.sdk.msg.send.LongLinkTask;
import cn.brivovia.im.sdk.storage.IMKVUtil;

import com.dalmelia.msg.sender.MsgSender;

import java.util.List;

import pb_msg_userCenter.UserCenter;

import pb_pub.Comm;

public class UserInfoTask extends LongLinkTask {

    public static final int TYPE_BATCH = 1;
    public static final int TYPE_SINGLE = 2;

    public long userId;

    /**
     * Stays 0 until a constructor sets TYPE_SINGLE or TYPE_BATCH. onPreEncode only writes pbData
     * for those two values, and the field is public, so any other value leaves the payload unset.
     */
    public int type = 0;

    public List<Long> userIds;

    public UserInfoTask(long userId) {
        this.userId = userId;
        type = TYPE_SINGLE;
    }

    public UserInfoTask(List<Long> userIds) {
        this.userIds = userIds;
        type = TYPE_BATCH;
    }

    public final UserCenter.FriendInfoReq buildSingleRequest(long userId) {
        return UserCenter.FriendInfoReq.newBuilder()
                .addFriendUserIds(userId)
                .build();
    }

    public final UserCenter.FriendInfoReq buildBatchRequest(List<Long> userIds) {
        return UserCenter.FriendInfoReq.newBuilder()
                .addAllFriendUserIds(userIds)
                .build();
    }


    @Override
    public void onPreEncode(Comm.PBMessage.Builder builder) {
        // The hash key is the logged-in user's id, not the requested ids, so every profile request
        // from one user carries the same key.
        builder.setService("user_center")
                .setHashKey(IMKVUtil.getInstance().getUserId() + "");
        builder.setPbCommData(MsgSender.buildCommData(0, false))
                .setPbName(UserCenter.FriendInfoReq.getDescriptor().getFullName());

        if (type == TYPE_BATCH) {
            builder.setPbData(buildBatchRequest(userIds).toByteString());
        } else if (type == TYPE_SINGLE) {
            builder.setPbData(buildSingleRequest(userId).toByteString());
        }
    }

}

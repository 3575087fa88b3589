/*
 * Copies a user-center FriendInfo into an ImUserInfoBean, or returns null when the profile carries
 * no displayable data.
 */
package com.dalmelia.msg.userinfo;

import android.text.TextUtils;

import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImUserInfoBean;

import pb_msg_userCenter.UserCenter;

/**
 * 描述 提供用户信息的辅助方法
 */
public class UserInfoHelper {
    public static final String logTag = UserInfoHelper.class.getSimpleName();

    /**
     * 解析 用户信息，全部信息为空时返回 null
     */
    public static ImUserInfoBean toUserInfoBean(UserCenter.FriendInfo data) {
        ImUserInfoBean userInfo = new ImUserInfoBean();

        userInfo.setGender(data.getGender());
        userInfo.setSign(data.getSign());
        userInfo.setHeaderImageOriginal(data.getHeaderImageOriginal());
        userInfo.setUserId(data.getUserId());
        userInfo.setNickName(data.getNickName());

        Lg.d(logTag, "当前解析到用户信息 ：" + userInfo);

        // userId is left out of this check, so a record with an id but empty gender, sign, header
        // image and nickname still returns null; TextUtils.isEmpty treats both null and "" as
        // empty.
        if (TextUtils.isEmpty(data.getGender())
                && TextUtils.isEmpty(data.getSign())
                && TextUtils.isEmpty(data.getHeaderImageOriginal())
                && TextUtils.isEmpty(data.getNickName())) {
            return null;
        }
        return userInfo;
    }

}

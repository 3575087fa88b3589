package com.netease.nim.avchatkit2.model;

import com.com.yz.beijing.greendao.entity.ImUserInfoBean;

/**
 * Gives the call kit a user's stored info by IM id; the app reads it from its user table.
 */
public interface IUserInfoProvider2 {

    ImUserInfoBean getUserInfo(long uid);
}

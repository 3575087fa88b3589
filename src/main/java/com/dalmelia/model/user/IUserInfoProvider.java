/*
 * A single lookup: a user id in, that user's ImUserInfoBean out.
 */
package com.dalmelia.model.user;

import com.com.yz.beijing.greendao.entity.ImUserInfoBean;

/**
 * 用户信息提供者
 */
public interface IUserInfoProvider {

    ImUserInfoBean getUserInfo(long uid);
}

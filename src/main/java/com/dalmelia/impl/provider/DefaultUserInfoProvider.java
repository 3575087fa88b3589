/*
 * Each request runs a fresh UserInfoBeanDb query, so no result is cached here between calls.
 */
package com.dalmelia.impl.provider;

import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.dalmelia.model.user.IUserInfoProvider;
import com.dalmelia.storage.UserInfoBeanDb;

/**
 * 默认的用户信息提供者：读本地用户信息库
 */
public class DefaultUserInfoProvider implements IUserInfoProvider {

    @Override
    public ImUserInfoBean getUserInfo(long uid) {
        return new UserInfoBeanDb().queryById(uid);
    }
}

/*
 * Stores ImUserInfoBean rows through the greenDAO DAO from GreenDaoManager with no extra rules,
 * and each list variant runs as a single transaction.
 */
package com.dalmelia.storage;

import com.com.yz.beijing.greendao.GreenDaoManager;
import com.com.yz.beijing.greendao.ImUserInfoBeanDao;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;

import java.util.List;

/**
 * 描述 用户信息数据库
 */
public class UserInfoBeanDb implements UserDb<ImUserInfoBean> {

    @Override
    public void insert(ImUserInfoBean userInfo) {
        GreenDaoManager.getInstance().getImUserInfoBeanDao().insert(userInfo);
    }

    @Override
    public void insertOrReplace(ImUserInfoBean userInfo) {
        GreenDaoManager.getInstance().getImUserInfoBeanDao().insertOrReplace(userInfo);
    }

    @Override
    public ImUserInfoBean queryById(Object id) {
        // Matches the given object against the UserId column. greenDAO's unique() returns null
        // when nothing matches and throws when more than one row does.
        return GreenDaoManager.getInstance().getImUserInfoBeanDao().queryBuilder().where(
                ImUserInfoBeanDao.Properties.UserId.eq(id)
        ).unique();
    }

    @Override
    public void update(ImUserInfoBean userInfo) {
        GreenDaoManager.getInstance().getImUserInfoBeanDao().update(userInfo);
    }

    @Override
    public void insert(List<ImUserInfoBean> userInfos) {
        GreenDaoManager.getInstance().getImUserInfoBeanDao().insertInTx(userInfos);
    }

    @Override
    public void insertOrReplace(List<ImUserInfoBean> userInfos) {
        // Replace-insert overwrites a row with the same key instead of failing the way a plain
        // insert does.
        GreenDaoManager.getInstance().getImUserInfoBeanDao().insertOrReplaceInTx(userInfos);
    }

}

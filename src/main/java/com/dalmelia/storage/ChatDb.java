/*
 * Storage contract for chat messages, implemented by ChatBeanDb and held statically by MsgSender
 * for sn lookups; single-row methods use the type parameter while list queries return ImChatBean,
 * tying implementations to that entity.
 */
package com.dalmelia.storage;

import com.com.yz.beijing.greendao.entity.ImChatBean;

import java.util.List;

/**
 * 描述 聊天消息数据库对象，提供聊天消息
 */
public interface ChatDb<T> {

    void delete(T data);

    void insert(T data);

    void insertOrReplace(T data);

    T queryBySn(long sn);

    void deleteAllByUserId(long userId);

    void deleteBySn(long sn);

    void update(T data);

    List<ImChatBean> queryLastChatEveryOne();

    long queryLastSn();

    List<ImChatBean> queryPage(long userId, int page, int pageSize);

    List<ImChatBean> queryServiceMsg(long userId);

    long queryUnreadNum();

    void updateSelfAll(long targetId, int state);

    void updateSelfBefore(long targetId, long maxId, int state);

    void updateTargetAll(long targetId, int state);

    void insertOrReplace(List<T> icb);

    long queryUnreadNum(long userId);
}

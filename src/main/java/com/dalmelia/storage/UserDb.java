/*
 * Storage contract for user profiles: single and list inserts, replace-inserts, lookup by id and
 * update.
 */
package com.dalmelia.storage;

import java.util.List;

public interface UserDb<T> {

    void insert(T userInfo);

    void insertOrReplace(T userInfo);

    T queryById(Object id);

    void update(T userInfo);

    void insert(List<T> userInfos);

    void insertOrReplace(List<T> userInfos);
}

package com.com.yz.beijing.greendao;

import android.content.Context;

import com.dalmelia.impl.ImUIKitImpl;

/**
 * 描述 greenDAO 数据库管理：在 ImUIKit.init 给出的应用上下文里打开聊天库，提供各表的 DAO
 */
public class GreenDaoManager {

    public static final String DB_NAME = "im_chat.db";

    private static GreenDaoManager instance;

    private final Context context;
    private final DaoSession daoSession;

    private GreenDaoManager(Context context) {
        this.context = context;
        // A schema upgrade keeps the tables (DevOpenHelper would drop them).
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME) { };
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Opens the database for the application context ImUIKit was initialised with, again when that
     * context changes.
     */
    public static synchronized GreenDaoManager getInstance() {
        Context context = ImUIKitImpl.getAppContext();
        if (instance == null || instance.context != context) {
            instance = new GreenDaoManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ImChatBeanDao getImChatBeanDao() {
        return daoSession.getImChatBeanDao();
    }

    public ImUserInfoBeanDao getImUserInfoBeanDao() {
        return daoSession.getImUserInfoBeanDao();
    }
}

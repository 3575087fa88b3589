/*
 * Stores chat messages in the greenDAO ImChatBean table and answers the queries behind
 * conversation lists, paging, unread counts and receipt state changes. Most queries are scoped to
 * rows whose SrcId is the logged-in user from IMKVUtil, with TargetId as the other party and
 * IsFromMine separating sent from received rows. The Id column holds the message sn, and
 * queryLastSn feeds it to MsgSender.nextSn. Both insert-or-replace paths apply the same rule that
 * forces state 3 on one kind of message before saving.
 */
package com.dalmelia.storage;

import androidx.annotation.Nullable;

import cn.brivovia.im.sdk.msg.MsgHelper;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.blankj.utilcode.util.ObjectUtils;
import com.com.yz.beijing.greendao.GreenDaoManager;
import com.com.yz.beijing.greendao.ImChatBeanDao;
import com.com.yz.beijing.greendao.entity.ImChatBean;

import java.util.List;

import org.json.JSONObject;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 描述 聊天消息数据库对象
 */
public class ChatBeanDb implements ChatDb<ImChatBean> {
    public static final String logTag = ChatBeanDb.class.getSimpleName();

    @Override
    public void delete(ImChatBean data) {
        GreenDaoManager.getInstance().getImChatBeanDao().delete(data);
    }

    @Override
    public void insert(ImChatBean data) {
        GreenDaoManager.getInstance().getImChatBeanDao().insert(data);
    }

    @Override
    public void insertOrReplace(ImChatBean data) {

        // Only type-7 messages are inspected. Their content is parsed as JSON, and a "type" of 18
        // sets state 3, which queryUnreadNum() leaves out of the count. optInt gives 0 when the
        // key is missing, so such rows keep their state. Any parse failure is printed, and the row
        // is still saved as is.
        if (data.getMsgType() == 7) {
            String jsonStr = data.getContent();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                int type = jsonObject.optInt("type");
                // 内容类型为 18 的消息，状态直接置为 3
                if (type == 18) {
                    data.setState(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GreenDaoManager.getInstance().getImChatBeanDao().insertOrReplace(data);
    }

    @Override
    public ImChatBean queryBySn(long sn) {

        // unique() returns null when no row has this sn.
        return GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder().where(ImChatBeanDao.Properties.Id.eq(sn)).unique();
    }

    @Override
    public void deleteAllByUserId(long userId) {
        // Deletes the whole conversation with userId as stored for the current user.
        // executeDeleteWithoutDetachingEntities runs the SQL delete without removing already
        // loaded objects from the DAO's identity scope.
        GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder().where(
                ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),
                ImChatBeanDao.Properties.TargetId.eq(userId)

        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteBySn(long sn) {

        GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder().where(ImChatBeanDao.Properties.Id.eq(sn))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    @Nullable
    public void update(ImChatBean data) {
        GreenDaoManager.getInstance().getImChatBeanDao().update(data);
    }


    /**
     * 查询所有 最新的一条数据，参与过的所有人
     */
    @Override
    public List<ImChatBean> queryLastChatEveryOne() {

        long userId = IMKVUtil.getInstance().getUserId();

        Lg.d(logTag, "我的id：" + userId);

        StringBuilder stringBuilder = new StringBuilder();
        // The text is appended to greenDAO's own SELECT, in which T is the table alias. The
        // subquery takes the latest TIME per TARGET_ID among the current user's rows. The outer
        // filter matches on time alone, and GROUP BY TARGET_ID,TIME keeps one row per target and
        // time. E.g. latest times 100 for A and 200 for B return rows timed 100 or 200, one per
        // target-time pair.
        stringBuilder.append(" WHERE T.TIME IN ( SELECT MAX(TIME) FROM IM_CHAT_BEAN WHERE SRC_ID = ")
                .append(userId)
                .append(" GROUP BY TARGET_ID ) GROUP BY TARGET_ID,TIME");
        List<ImChatBean> imChatBeans = GreenDaoManager.getInstance().getImChatBeanDao().queryRaw(stringBuilder.toString());
        return imChatBeans;
    }


    /**
     * 查询自己发出的 最新一条本地消息的 sn，没有时返回 0
     */
    @Override
    public long queryLastSn() {
        // The filters restrict this to messages the current user sent. Ordering by Id descending
        // with limit 1 yields the highest sn, so unique() sees at most one row.
        ImChatBean imChatBean = GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder()
                .where(ImChatBeanDao.Properties.IsFromMine.eq(true),
                        ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()))
                .limit(1).orderDesc(ImChatBeanDao.Properties.Id).unique();
        // 0 for no match tells nextSn that nothing is stored, which skips its high-bit check.
        long l = imChatBean != null ? imChatBean.getId() : 0;
        return l;
    }


    /**
     * 分页加载数据库
     *
     * @param userId   目标
     * @param page     页码
     * @param pageSize 页容
     * @return 数据列表
     */
    @Override
    public List<ImChatBean> queryPage(long userId, int page, int pageSize) {

        return GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder().where(ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),
                ImChatBeanDao.Properties.TargetId.eq(userId)).
                orderDesc(ImChatBeanDao.Properties.Time)
                // 根据页容进行分页
                .limit(pageSize)
                .offset(page * pageSize)
                .list();
    }

    /**
     * 加载 与目标的全部消息，按时间倒序
     *
     * @param userId 目标
     * @return 数据列表
     */
    @Override
    public List<ImChatBean> queryServiceMsg(long userId) {

        return GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder().where(ImChatBeanDao.Properties.TargetId.eq(userId),
                ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()))
                // 不分页
                .orderDesc(ImChatBeanDao.Properties.Time).list();
    }


    @Override
    public long queryUnreadNum() {


        // 查看免打扰时间
        long ignore = IMKVUtil.getInstance().getLong("KEY_IGNORE_TIME");

        QueryBuilder<ImChatBean> imChatBeanQueryBuilder = GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder();
        // Counts received messages of the current user across all conversations, excluding states
        // 3 and 4 and anything not newer than the stored ignore time.
        return imChatBeanQueryBuilder
                .where(ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),
                        // 自己发出的消息不算未读
                        ImChatBeanDao.Properties.IsFromMine.eq(false),
                        ImChatBeanDao.Properties.State.notEq(3),
                        ImChatBeanDao.Properties.State.notEq(4),
                        ImChatBeanDao.Properties.Time.gt(ignore)
                ).count();


    }


    /**
     * 将与目标之间 自己发出的消息 状态更新为 state
     */
    @Override
    public void updateSelfAll(long targetId, int state) {

        QueryBuilder<ImChatBean> qb = GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder();
        // The current user's sent messages to targetId move to state. Rows already at that state
        // and rows in state 0 are skipped.
        List<ImChatBean> imChatBeanList = qb.where(qb.and(ImChatBeanDao.Properties.TargetId.eq(targetId),
                ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),
                ImChatBeanDao.Properties.IsFromMine.eq(true),
                ImChatBeanDao.Properties.State.notEq(state),
                ImChatBeanDao.Properties.State.notEq(0)
        )).list();


        // An empty result only logs. Otherwise the states change in memory and are written back in
        // one transaction by updateInTx.
        if (ObjectUtils.isEmpty(imChatBeanList)) {
            //数据为空
            Lg.d(logTag, "查询此消息之前的需要更新状态的 消息数据为空");
        } else {
            for (ImChatBean bean : imChatBeanList) {
                bean.setState(state);
                Lg.d(logTag, "回执消息, 需更新数据库实体=" + bean.toString());
            }
            GreenDaoManager.getInstance().getImChatBeanDao().updateInTx(imChatBeanList);
        }
    }


    /**
     * 将与目标之间 sn 不大于 maxId 的 自己发出的消息 状态更新为 state
     */
    @Override
    public void updateSelfBefore(long targetId, long maxId, int state) {

        QueryBuilder<ImChatBean> qb = GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder();

        // Like updateSelfAll, but limited to sns up to maxId; e.g. maxId 500 covers Id 500 and
        // below. Rows in state 0 are included only when their Time is newer than
        // MsgHelper.currentTime() minus 10, so older state-0 rows stay untouched.
        List<ImChatBean> imChatBeanList = qb.where(qb.and(ImChatBeanDao.Properties.TargetId.eq(targetId),
                ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),
                ImChatBeanDao.Properties.IsFromMine.eq(true),
                ImChatBeanDao.Properties.Id
                        .le(maxId),
                ImChatBeanDao.Properties.State.notEq(state),
                qb.or(ImChatBeanDao.Properties.State.notEq(0),
                        ImChatBeanDao.Properties.Time.gt(MsgHelper.currentTime() - 10)
                )
        )).list();

        if (ObjectUtils.isEmpty(imChatBeanList)) {
            //数据为空
            Lg.d(logTag, "查询此消息之前的需要更新状态的 消息数据为空");
        } else {
            for (ImChatBean bean : imChatBeanList) {
                bean.setState(state);
                Lg.d(logTag, "回执消息, 需更新数据库实体=" + bean.toString());
            }
            GreenDaoManager.getInstance().getImChatBeanDao().updateInTx(imChatBeanList);
        }
    }


    /**
     * 将目标发来的消息 状态更新为 state
     *
     * @param targetId 目标
     * @param state    新状态
     */
    @Override
    public void updateTargetAll(long targetId, int state) {
        // Targets received messages from targetId. Unlike the two self updates, rows in state 0
        // are changed too.
        List<ImChatBean> imChatBeanList = GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder().where(ImChatBeanDao.Properties.TargetId.eq(targetId),

                ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),

                ImChatBeanDao.Properties.IsFromMine.eq(false),

                ImChatBeanDao.Properties.State.notEq(state)

        ).list();

        if (ObjectUtils.isEmpty(imChatBeanList)) {
            //数据为空
            Lg.d(logTag, "查询此消息之前的需要更新状态的 消息数据为空");
        } else {
            for (ImChatBean bean : imChatBeanList) {
                bean.setState(state);
                Lg.d(logTag, "回执消息, 需更新数据库实体=" + bean.toString());
            }
            GreenDaoManager.getInstance().getImChatBeanDao().updateInTx(imChatBeanList);
        }
    }

    /**
     * 批量存聊天记录
     */
    @Override
    public void insertOrReplace(List<ImChatBean> imChatBeen) {
        // Applies the same type-7 / type-18 state rule as the single insertOrReplace to each item
        // before saving.
        for (int i = 0; i < imChatBeen.size(); i++) {
            ImChatBean data = imChatBeen.get(i);
            if (data.getMsgType() == 7) {
                String jsonStr = data.getContent();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    int type = jsonObject.optInt("type");
                    // 内容类型为 18 的消息，状态直接置为 3
                    if (type == 18) {
                        data.setState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // All rows are written in one transaction by insertOrReplaceInTx.
        GreenDaoManager.getInstance().getImChatBeanDao().insertOrReplaceInTx(imChatBeen);
    }

    @Override
    public long queryUnreadNum(long userId) {
        //获取最后一条消息
        QueryBuilder<ImChatBean> imChatBeanQueryBuilder = GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder();
        // Finds the newest received message from userId in state 3 or 4; limit(1) keeps unique()
        // to at most one row.
        ImChatBean imChatBean = imChatBeanQueryBuilder
                .where(ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),
                        ImChatBeanDao.Properties.TargetId.eq(userId),
                        ImChatBeanDao.Properties.IsFromMine.eq(false),
                        imChatBeanQueryBuilder.or(ImChatBeanDao.Properties.State.eq(3),
                                ImChatBeanDao.Properties.State.eq(4)
                        )
                ).orderDesc(ImChatBeanDao.Properties.Time).limit(1).unique();
        Lg.d(logTag, "用户" + userId + " 最后一条未读 " + imChatBean);

        // 查看免打扰时间
        long ignore = IMKVUtil.getInstance().getLong("KEY_IGNORE_TIME");
        long timeDif = ignore;
        // The threshold is the later of the ignore time and that message's time; e.g. ignore 100
        // and message time 250 give 250. With no such message, the ignore time alone is used.
        if (imChatBean != null) {
            // 使用较近的那个时间
            timeDif = ignore > imChatBean.getTime() ? ignore : imChatBean.getTime();
            imChatBean.getId();
        }

        // Counts received messages from userId strictly newer than the threshold. Because the
        // found message is the newest one in state 3 or 4, none of the counted rows are in those
        // states.
        return GreenDaoManager.getInstance().getImChatBeanDao().queryBuilder()
                .where(ImChatBeanDao.Properties.SrcId.eq(IMKVUtil.getInstance().getUserId()),
                        ImChatBeanDao.Properties.TargetId.eq(userId),
                        ImChatBeanDao.Properties.IsFromMine.eq(false),
                        ImChatBeanDao.Properties.Time.gt(timeDif)
                ).count();
    }
}

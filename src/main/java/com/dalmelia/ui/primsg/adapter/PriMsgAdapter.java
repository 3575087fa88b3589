/*
 * Adapts a list of chat messages to a RecyclerView and decides which messages show a time label.
 * Each message maps to a view holder class from PriMsgViewHolderFactory, and each class maps to a
 * view type number assigned in the constructor. Labels are tracked as a set of message IDs. A
 * message gets a label when it is the first one, or when at least 300 time units have passed since
 * the last labelled message. lastMsg holds that last labelled message so that appended messages
 * compare against it. Prepending and appending label new messages before adding them, and
 * removeItem can hand a removed label to a neighbour.
 */
package com.dalmelia.ui.primsg.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.com.yz.beijing.greendao.entity.ImUserInfoBean;
import com.example.imuikit.R;
import com.dalmelia.ui.primsg.holder.BaseViewHolder;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderBase;
import com.dalmelia.ui.primsg.msgitem.PriMsgViewHolderFactory;
import com.ralmero.baselib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pb_pub.Comm;

public class PriMsgAdapter extends BaseMultiItemFetchLoadAdapter<ImChatBean, BaseViewHolder> {

    //session ID
    public String sessionId;
    //IM 帐号
    public String accountId;
    public ImUserInfoBean userInfo;
    public ViewHolderEventListener eventListener; // UI事件监听
    /**
     * Maps each holder class to its view type; filled in the constructor and read by getViewType.
     */
    public Map<Class<? extends PriMsgViewHolderBase>, Integer> viewTypeMap; // view type管理
    //最后一条显示时间的消息, 仅在 add/ remove 时更新
    public ImChatBean lastMsg;
    //记录进度
    public Map<String,Float> progressMap;
    // 显示时间的消息ID
    public Set<Long> checkedMsgIds;


    public PriMsgAdapter(RecyclerView recyclerView, List<ImChatBean> data, ImUserInfoBean userInfoBean,String toAccountId) {
        super(recyclerView, data);
        this.toAccountId = toAccountId;
        this.userInfo = userInfoBean;
        this.checkedMsgIds = new HashSet<>();

        // Progress is keyed by the message ID as a string and read back by getProgress.
        this.progressMap = new HashMap<>();

        this.viewTypeMap = new HashMap<>();
        // Types start at 1 because of the pre-increment: three holder classes get types 1, 2 and
        // 3, all using the same item layout.
        int type = 0;
        final int layoutId = R.layout.pri_msg_item;
        for (Class viewHolder :
                PriMsgViewHolderFactory.getAllViewHolders()) {
            addItemType(++type, layoutId, viewHolder);
            viewTypeMap.put(viewHolder, type);
        }
        // Labels the initial data from scratch, which also sets lastMsg to the last labelled
        // message.
        markTimeStamps(mData,true);
    }


    @Override
    public String getItemKey(ImChatBean imChatBean) {
        return "" + imChatBean.getMsgId();
    }

    public float getProgress(ImChatBean message) {
        Float progress = progressMap.get(message.getMsgId()+"");
        // A message with no recorded progress reports 0.
        return progress == null ? 0 : progress;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public int getViewType(ImChatBean data) {
        Class<? extends PriMsgViewHolderBase> viewHolderClass =
                PriMsgViewHolderFactory.getViewHolderByType(data);
        // Looks up the number registered in the constructor for the holder class the factory picks
        // for this message.
        return viewTypeMap.get(viewHolderClass);
    }

    // 消息类型是否为 TextChatType.UNRECOGNIZED
    public final boolean isUnrecognized(ImChatBean message) {
        // Generated protobuf enums return null from forNumber for numbers they do not define, so
        // any such type counts as unrecognized.
        return Comm.TextChatType.forNumber(message.getTextChatType()) == null;
    }

    public boolean isChecked(ImChatBean message) {
        return checkedMsgIds.contains(message.getMsgId());
    }

    public void setProgress(ImChatBean msg, float progress) {
        this.progressMap.put("" + msg.getMsgId(), progress);
    }

    /**
     * 删除消息, 更新最后一条消息(时间显示相关)
     *
     * @param position 被删除消息的位置
     */
    public final void refreshLastMsg(ImChatBean message, int position) {
        // Called after the message is already removed, so position now holds the message that
        // followed it. Nothing changes unless the removed message had a time label, which is then
        // handed to a neighbour.
        if (isChecked(message)) {
            setChecked(message, false);

            if (getDataSize() > 0) {
                ImChatBean last;
                // position equals the size when the removed message was the last one, so its
                // predecessor is used. For example, removing index 2 from three messages leaves
                // size 2 and takes index 1, while removing index 1 takes the new index 1, the old
                // follower.
                if (position == getDataSize()) {
                    last = getItem(position - 1);
                } else {
                    last = getItem(position);
                }

                if (isUnrecognized(last)) {
                    setChecked(last, false);

                    // If the removed message was lastMsg, the loop scans from the end for the
                    // newest labelled message; lastMsg stays null if none is found.
                    if (lastMsg != null && lastMsg!=null && lastMsg.isSameMsg(message)) {
                        //lastMsg不存在了
                        //遍历找到正确的lastMsg
                        lastMsg = null;
                        for (int i = getDataSize()-1; i >= 0; i--) {
                            ImChatBean imChatBean = getItem(i);
                            if (isChecked(imChatBean)) {
                                lastMsg = imChatBean;
                                return;
                            }
                        }
                    }
                } else {
                    // The neighbour inherits the label and becomes lastMsg when there was none or
                    // when the removed message was lastMsg.
                    setChecked(last, true);
                    if (lastMsg == null || (lastMsg!=null&&lastMsg.isSameMsg(message))) {
                        lastMsg = last;
                    }
                }
            } else {

                // An empty list has no labelled message.
                lastMsg = null;
            }
        }
    }

    public void setEventListener(ViewHolderEventListener listener){
        this.eventListener = listener;
    }

    public final void setChecked(ImChatBean message, boolean isChecked) {
        if (isChecked) {
            checkedMsgIds.add(message.getMsgId());
        } else {
            checkedMsgIds.remove(message.getMsgId());
        }
    }

    public final boolean markTimeVisible(ImChatBean cur, ImChatBean last) {
        boolean isVisible = false;
        if (last == null) {
            isVisible = true;
        } else {
            // Example: last at 1000 and cur at 1200 gives 200, so the label is hidden; cur at 1300
            // gives 300, so it is shown.
            long delta = cur.getTime() - last.getTime();
            if (delta < 300L) {
                isVisible = false;
            } else {
                isVisible = true;
            }
        }
        // The result is written into checkedMsgIds, so this also clears a label the message had
        // before.
        setChecked(cur, isVisible);
        return isVisible;

    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setUserInfo(final ImUserInfoBean user) {
        this.userInfo = user;
        // Rebinds all rows so the holders pick up the new user info.
        notifyDataSetChanged();
    }

    /**
     * 批量设置某些消息的 timeCache
     * key: msgId
     * value: 是否显示时间
     *
     * @param messages      消息集合 升序
     * @param isResetTiming 是否需要重置时间
     */
    public final void markTimeStamps(@NonNull Collection<? extends ImChatBean> messages, final boolean isResetTiming) {

        // The anchor moves only to labelled messages, so gaps are measured from the last label,
        // not from the previous message. With a reset, times 0, 200, 350, 400 label 0 and 350.
        // Messages must be in ascending time order.
        ImChatBean last = isResetTiming?null:lastMsg;
        for (ImChatBean cur : messages) {
            if (markTimeVisible(cur, last)) {
                last = cur;
            }
        }
        // With a reset and an empty collection, this sets lastMsg to null.
        lastMsg = last;
    }

    @Override
    public void addFrontData(List<ImChatBean> items) {
        LogUtils.logDebug("ccc0515", "addFrontData");
        ImChatBean newest = lastMsg;
        // Read before super adds the items; read afterwards, it would always be true.
        boolean hasData = getDataSize() > 0;
        markTimeStamps(items,true);
        // Prepended messages are older, so the newest labelled message from before stays lastMsg;
        // only an empty list takes lastMsg from the new batch.
        if (hasData) {
            lastMsg = newest;
        }
        super.addFrontData(items);
    }


    @Override
    public void appendData(ImChatBean item) {
        LogUtils.logDebug("ccc0515", "appendData");
        List<ImChatBean> messages = new ArrayList<>(1);
        messages.add(item);
        // Compares against lastMsg without a reset, and runs before the item is added.
        markTimeStamps(messages, false);
        super.appendData(item);
    }


    public void removeItem(ImChatBean item, final boolean needRefresh) {
        if (item==null) {
            return;
        }
        int index = 0;
        for (ImChatBean message : getData()) {
            if (message.isSameMsg(item)) {
                break;
            }
            index++;
        }
        // index equals the size when no message matched, so nothing is removed.
        if (index < getDataSize()) {
            // Removal comes first because refreshLastMsg reads positions from the shortened list.
            remove(index);
            if (needRefresh)
                refreshLastMsg(item, index);
        }
    }

    public String getUserId() {
        // Returns an empty string when no user info is set.
        return userInfo == null ? "" : userInfo.getUserId();
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public interface ViewHolderEventListener {
        void onFailedBtnClick(ImChatBean message);

        boolean onViewHolderLongClick(View clickView, View viewHolderView, ImChatBean item);

        void onFooterClick(ImChatBean message);
    }

}

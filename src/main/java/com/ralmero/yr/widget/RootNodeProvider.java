/*
 * Renders group nodes as view type 0, casting each item to HSLXDetailBean. The title comes from
 * the time slot when the type is 1 and from the keyword otherwise.
 */
package com.ralmero.yr.widget;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.HSLXDetailBean;

/**
 * A script group: its time slot (type 1) or keyword (type 2), with edit and delete.
 */
public class RootNodeProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hslx_detail_group;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        HSLXDetailBean bean = (HSLXDetailBean) item;
        // Any type other than 1 shows the keyword.
        helper.setText(R.id.tv_title, bean.getType() == 1 ? slotTitle(bean.getSendTime()) : bean.getKeyWord());
    }

    /**
     * The titles of AddDZHHSDialog's time slots.
     */
    public static String slotTitle(Integer sendTime) {
        // Null counts as slot 0, the whole day; e.g. 3 gives (3-1)*6=12 and 3*6=18, so
        // "12:00-18:00".
        int slot = sendTime == null ? 0 : sendTime;
        return slot == 0 ? "全天" : String.format("%02d:00-%02d:00", (slot - 1) * 6, slot * 6);
    }
}

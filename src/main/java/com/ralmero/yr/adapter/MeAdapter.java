/*
 * Binds a row of icon, name and optional count badge from a MeItemBean.
 */
package com.ralmero.yr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MeItemBean;

import org.jetbrains.annotations.NotNull;

public class MeAdapter extends BaseQuickAdapter<MeItemBean, BaseViewHolder> {
    public MeAdapter() {
        super(R.layout.item_me);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MeItemBean item) {
        helper.setImageResource(R.id.iv_icon, item.getIconId());
        helper.setText(R.id.tv_name, item.getName());
        // A zero count hides tv_msg_num. Any other value, negatives included, is shown as plain
        // digits, so 3 shows "3".
        if (item.getMsgNum() == 0){
            helper.setGone(R.id.tv_msg_num,true);
        }else {
            helper.setText(R.id.tv_msg_num,item.getMsgNum()+"");
            helper.setGone(R.id.tv_msg_num,false);
        }

    }
}

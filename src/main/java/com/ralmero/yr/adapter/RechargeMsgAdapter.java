/*
 * Binds each recharge message to one row, stacking its title, text and creation time as three
 * lines in one text view.
 */
package com.ralmero.yr.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.RechargeMsgContentBean;

/**
 * One recharge message a row: title, text and time.
 */
public class RechargeMsgAdapter extends BaseQuickAdapter<RechargeMsgContentBean, BaseViewHolder> {

    public RechargeMsgAdapter() {
        super(R.layout.item_hslx);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RechargeMsgContentBean item) {
        // Same single-view pattern as the income rules row, with the creation time added as a
        // third line.
        holder.setText(R.id.tv_content, item.getTitle() + "\n" + item.getContent() + "\n" + item.getCreateTime());
    }
}

/*
 * Binds each income rule to one list row, putting its title and its text on two lines of a single
 * text view.
 */
package com.ralmero.yr.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.IncomeRulesBean;

/**
 * One income rule a row: its title over its text.
 */
public class IncomeRulesAdapter extends BaseQuickAdapter<IncomeRulesBean, BaseViewHolder> {

    public IncomeRulesAdapter() {
        // Shares the item_hslx row layout with the recharge message list, so only tv_content is
        // filled here.
        super(R.layout.item_hslx);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IncomeRulesBean item) {
        // A null title or content shows as the word null, since Java string joining turns null
        // into that text.
        holder.setText(R.id.tv_content, item.getTitle() + "\n" + item.getContent());
    }
}

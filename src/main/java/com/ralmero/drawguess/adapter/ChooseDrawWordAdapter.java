/*
 * Binds each KeywordBean to one item_draw_word row by putting the bean's word into tv_word, while
 * BaseQuickAdapter handles the list and view recycling.
 */
package com.ralmero.drawguess.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.entity.KeywordBean;
import com.ralmero.drawguess.R;

import org.jetbrains.annotations.NotNull;

public class ChooseDrawWordAdapter extends BaseQuickAdapter<KeywordBean, BaseViewHolder> {
    public ChooseDrawWordAdapter() {
        super(R.layout.item_draw_word);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, KeywordBean item) {
        helper.setText(R.id.tv_word, item.getWord());
    }
}

/*
 * Shows each ChooseTagBean as a type chip whose text comes from
 * SpannableStringUtils.createNameSpan applied to the tag label and anchor count.
 */
package com.ralmero.yr.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.ChooseTagBean;
import com.ralmero.yr.utils.SpannableStringUtils;

public class XuanLiaoTypeAdapter extends BaseQuickAdapter<ChooseTagBean, BaseViewHolder> {

    public XuanLiaoTypeAdapter() {
        super(R.layout.item_xuan_liao_type, null);
    }

    @Override
    public void convert(BaseViewHolder holder, ChooseTagBean item) {
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        holder.setText(R.id.tv_type, SpannableStringUtils.createNameSpan(getContext(), item.getTagLabel(), item.getAnchorNum()));
        // Selection is reapplied on every bind, so a recycled chip never keeps a previous item's
        // state.
        tvType.setSelected(item.isSelected());
    }
}

/*
 * Shows tip entries from a list given at construction, each with an optional title, answer and
 * remark line. A line with empty text is hidden, and a non-empty line is filled and made visible,
 * so a recycled row carries no stale text.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MsgPageTipContentBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MsgPageTipAdapter extends BaseQuickAdapter<MsgPageTipContentBean, BaseViewHolder> {
    public MsgPageTipAdapter(List<MsgPageTipContentBean> data) {
        super(R.layout.item_dialog_msg_page_content, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MsgPageTipContentBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvAnswer = helper.getView(R.id.tv_answer);
        TextView tvHint = helper.getView(R.id.tv_hint);
        // The same rule applies to all three fields, and remark feeds tv_hint. Setting VISIBLE in
        // each else branch matters because a previous item may have hidden the reused view.
        if (TextUtils.isEmpty(item.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(item.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getAnswer())) {
            tvAnswer.setVisibility(View.GONE);
        } else {
            tvAnswer.setText(item.getAnswer());
            tvAnswer.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getRemark())) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setText(item.getRemark());
            tvHint.setVisibility(View.VISIBLE);
        }

    }
}

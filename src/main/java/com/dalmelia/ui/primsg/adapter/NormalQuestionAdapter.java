/*
 * Quick-adapter list of common questions. Each row inflates item_normal_question and shows the
 * item's title in tv_question_title.
 */
package com.dalmelia.ui.primsg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.imuikit.R;
import com.ralmero.baselib.entity.NormalQuestionBean;

/**
 * 客服常见问题列表：一行一个问题标题
 */
public class NormalQuestionAdapter extends BaseQuickAdapter<NormalQuestionBean, BaseViewHolder> {

    public NormalQuestionAdapter() {
        super(R.layout.item_normal_question);
    }

    @Override
    protected void convert(BaseViewHolder holder, NormalQuestionBean item) {
        holder.setText(R.id.tv_question_title, item.getTitle());
    }
}

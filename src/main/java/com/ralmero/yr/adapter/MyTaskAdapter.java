/*
 * Binds task entries into item_my_task rows: an icon through Glide, title, description, a penalty
 * line built from the diamond amount, and a status label. The label's text and background depend
 * on whether the task is finished.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyTaskBean;

import org.jetbrains.annotations.NotNull;

public class MyTaskAdapter extends BaseQuickAdapter<MyTaskBean.MyTaskItemBean, BaseViewHolder> {

    public MyTaskAdapter() {
        super(R.layout.item_my_task);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MyTaskBean.MyTaskItemBean item) {
        GlideApp.with(getContext()).load(item.getUrl())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_my_task_title, item.getName());
        // The amount is inserted with %s, so whatever type getDiamondAmount returns is shown
        // through its string form inside the fixed penalty text.
        helper.setText(R.id.tv_my_task_punishment, String.format("未完成扣%s钻", item.getDiamondAmount()));
        helper.setText(R.id.tv_my_task_desc, item.getContent());
        // Both branches set the text and the background drawable together. A recycled row
        // switching between finished and pending therefore never mixes one state's text with the
        // other's style.
        if (item.isFinish()) {
            helper.setText(R.id.tv_my_task_status, "已完成");
            helper.setBackgroundResource(R.id.tv_my_task_status, R.drawable.shape_d8d8d8_r12);
        } else {
            helper.setText(R.id.tv_my_task_status, "待完成");
            helper.setBackgroundResource(R.id.tv_my_task_status, R.drawable.shape_theme_gradient_corner_12);
        }
    }
}

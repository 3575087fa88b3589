/*
 * Binds a row from a MyBeansDetailBean: the title, the income time, a signed amount and a fixed
 * unit label.
 */
package com.ralmero.yr.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyBeansDetailBean;

public class MyBeansDetailAdapter extends BaseQuickAdapter<MyBeansDetailBean, BaseViewHolder> {
    public MyBeansDetailAdapter() {
        super(R.layout.item_my_beans_detail, null);
    }

    @Override
    public void convert(BaseViewHolder holder, MyBeansDetailBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, item.getIncomeTime());
        TextView tvPrice = holder.getView(R.id.tv_desc);
        TextView tvDescName = holder.getView(R.id.tv_desc_name);
        // Non-negative amounts get an explicit plus sign, so 0 shows "+0" and 12 shows "+12".
        // Negative amounts already carry their minus sign, so -5 shows "-5".
        if (item.getAmount() >= 0) {
            tvPrice.setText("+" + item.getAmount());
        } else if (item.getAmount() < 0) {
            tvPrice.setText(item.getAmount() + "");
        }
        tvDescName.setText("豆");

    }
}

/*
 * Binds income records into item_my_earnings_detail rows: title, time, a signed amount and a fixed
 * unit label.
 */
package com.ralmero.yr.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyIncomeItemBean;

public class MyEarningsDetailAdapter extends BaseQuickAdapter<MyIncomeItemBean, BaseViewHolder> {

    public MyEarningsDetailAdapter() {
        super(R.layout.item_my_earnings_detail, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MyIncomeItemBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getIncomeTime());
        TextView textView = helper.getView(R.id.tv_desc);
        TextView textView1 = helper.getView(R.id.tv_desc_name);
        // Non-negative amounts get an explicit plus sign, so 25 shows "+25" and 0 shows "+0".
        // Negative amounts keep the minus that string conversion gives, so -10 shows "-10".
        if (item.getAmount() >= 0) {
            textView.setText("+" + item.getAmount());
        } else if (item.getAmount() < 0) {
            textView.setText(item.getAmount() + "");
        }
        // The unit label is set on every bind, whatever the amount.
        textView1.setText("钻");
    }
}

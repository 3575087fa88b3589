/*
 * Shows the name of each HSLXBean as a one-line text row.
 */
package com.ralmero.yr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.HSLXBean;

/**
 * Starts with no data. Each row binds only tv_content.
 */
public class HSLXAdapter extends BaseQuickAdapter<HSLXBean, BaseViewHolder> {

    public HSLXAdapter() {
        super(R.layout.item_hslx, null);
    }

    @Override
    public void convert(BaseViewHolder helper, HSLXBean item) {
        helper.setText(R.id.tv_content, item.getName());
    }
}

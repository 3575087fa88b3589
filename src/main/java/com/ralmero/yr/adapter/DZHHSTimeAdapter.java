/*
 * Shows each DZHHSTimeBean as an item_hslx row whose tv_content text is the bean's title.
 */
package com.ralmero.yr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.DZHHSTimeBean;

public class DZHHSTimeAdapter extends BaseQuickAdapter<DZHHSTimeBean, BaseViewHolder> {

    public DZHHSTimeAdapter() {
        super(R.layout.item_hslx, null);
    }

    @Override
    public void convert(BaseViewHolder helper, DZHHSTimeBean item) {
        helper.setText(R.id.tv_content, item.getTitle());
    }
}

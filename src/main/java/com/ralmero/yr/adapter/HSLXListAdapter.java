/*
 * Shows each HSLXLIST entry as its chat type name and its count.
 */
package com.ralmero.yr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.HSLXListBean;

public class HSLXListAdapter extends BaseQuickAdapter<HSLXListBean.HSLXLIST, BaseViewHolder> {

    public HSLXListAdapter() {
        super(R.layout.item_hslx_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, HSLXListBean.HSLXLIST item) {
        helper.setText(R.id.tv_hslx_content,item.getChatTypeName());
        // The count is appended to an empty string so setText takes the text overload rather than
        // the string-resource one.
        helper.setText(R.id.tv_hssl_content,item.getNum()+"");
    }
}

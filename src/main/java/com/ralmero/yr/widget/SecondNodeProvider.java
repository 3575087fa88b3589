/*
 * Renders message nodes as view type 1, casting each item to HSLXDetailSubBean and showing its
 * msg, or its name when msg is blank.
 */
package com.ralmero.yr.widget;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.HSLXDetailBean;

/**
 * One message of a script group: its text (or, for media, its name), with delete.
 */
public class SecondNodeProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hslx_detail_child;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        HSLXDetailBean.HSLXDetailSubBean bean = (HSLXDetailBean.HSLXDetailSubBean) item;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the name.
        helper.setText(R.id.tv_content, TextUtils.isEmpty(bean.getMsg()) ? bean.getName() : bean.getMsg());
    }
}

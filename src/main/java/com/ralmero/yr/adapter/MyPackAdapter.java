/*
 * Binds backpack items into rows: a name with its count, a description, and an icon loaded through
 * Glide with gray placeholder and error colours.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.entity.MyPackBean;
import com.ralmero.yr.R;

public class MyPackAdapter extends BaseQuickAdapter<MyPackBean, BaseViewHolder> {

    public MyPackAdapter() {
        super(R.layout.layout_item_my_pack, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MyPackBean item) {
        // Name and count are joined by a bare "x" with no spaces, so name "Rose" with count 3
        // shows "Rosex3".
        helper.setText(R.id.tv_name, item.getName() + "x" + item.getCount());
        helper.setText(R.id.tv_des, item.getContent());
        ImageView imageView = helper.getView(R.id.iv_icon);
        GlideApp.with(getContext()).load(item.getIconUrl())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }
}

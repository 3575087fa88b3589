/*
 * Binds store entries to item_command_store rows. Each row loads its icon through Glide and shows
 * the name and a price range written as lowValue-highValue followed by the diamond unit character.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.CommandStoreListBean;

public class CommandStoreAdapter extends BaseQuickAdapter<CommandStoreListBean, BaseViewHolder> {

    public CommandStoreAdapter() {
        super(R.layout.item_command_store, null);
    }

    @Override
    public void convert(BaseViewHolder helper, CommandStoreListBean item) {
        ImageView ivIcon = helper.getView(R.id.icon);
        GlideApp.with(getContext()).load(item.getIconUrl()).into(ivIcon);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, item.getLowValue() + "-" + item.getHighValue() + "钻");
    }
}

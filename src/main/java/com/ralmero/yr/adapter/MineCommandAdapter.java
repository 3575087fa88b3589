/*
 * Binds a row from a CommandListBean with a remote icon, a name, and a price made of the amount
 * followed by a fixed unit suffix.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.CommandListBean;

public class MineCommandAdapter extends BaseQuickAdapter<CommandListBean, BaseViewHolder> {
    public MineCommandAdapter() {
        super(R.layout.item_mine_command, null);
    }

    @Override
    public void convert(BaseViewHolder holder, CommandListBean item) {

        // Glide is tied to the adapter's context rather than to the view, and no placeholder or
        // error image is set.
        GlideApp.with(getContext()).load(item.getIconUrl()).into((ImageView) holder.getView(R.id.icon));
        holder.setText(R.id.name, item.getName());
        holder.setText(R.id.price, item.getAmount() + "钻");
    }
}

/*
 * Shows each GameListBean as a title plus an icon, falling back to the register header image while
 * loading or on error.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.entity.GameListBean;
import com.ralmero.yr.R;

public class GameListAdapter extends BaseQuickAdapter<GameListBean, BaseViewHolder> {

    public GameListAdapter() {
        // Only the layout is given, so the adapter starts with no data.
        super(R.layout.item_game);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GameListBean item) {
        ImageView ivGameIcon = holder.getView(R.id.ivGameIcon);
        TextView tvGameTitle = holder.getView(R.id.tvGameTitle);
        tvGameTitle.setText(item.getName());
        GlideApp.with(ivGameIcon).load(item.getImgUrl())
                .error(R.mipmap.icon_register_header).placeholder(R.mipmap.icon_register_header).into(ivGameIcon);
    }
}

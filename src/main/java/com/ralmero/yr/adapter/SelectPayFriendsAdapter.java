/*
 * Binds each friend who can be picked, showing the nickname, loading the avatar with Glide and
 * copying the bean's selected flag onto the row's selection background.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.PayFriendBean;

/**
 * Friends to pick from: avatar, nickname and the selection mark (view_select_bg, selected while
 * the friend is picked).
 */
public class SelectPayFriendsAdapter extends BaseQuickAdapter<PayFriendBean, BaseViewHolder> {

    public SelectPayFriendsAdapter() {
        super(R.layout.item_select_pay_friends);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PayFriendBean item) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        // Glide starts a new load into the recycled image view each bind, so a reused row replaces
        // the previous friend's avatar.
        Glide.with(getContext()).load(item.getAvatar()).into((ImageView) holder.getView(R.id.riv_avatar));
        // The view only mirrors the bean, so picking a friend means changing isSelected on the
        // bean and then rebinding that row.
        holder.getView(R.id.view_select_bg).setSelected(item.isSelected());
    }
}

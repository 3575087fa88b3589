/*
 * Shows a friend-recommendation row with avatar and nickname for each FriendRecommendBean in the
 * list passed to the constructor.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.FriendRecommendBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FriendRecommendAdapter extends BaseQuickAdapter<FriendRecommendBean, BaseViewHolder> {
    public FriendRecommendAdapter(List<FriendRecommendBean> data) {
        super(R.layout.item_dialog_friend_recommend, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FriendRecommendBean bean) {
        // gray7 serves as both placeholder and error, so a missing avatar stays a gray block.
        GlideApp.with(getContext())
                .load(bean.getAvatar())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into((ImageView) holder.getView(R.id.riv_avatar));
        holder.setText(R.id.tv_name, bean.getNickname());
    }
}

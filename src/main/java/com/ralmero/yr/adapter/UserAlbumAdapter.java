package com.ralmero.yr.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.yr.R;

/**
 * Another user's album tiles. A private picture not bought shows its blurred copy under the cover;
 * videos show the play mark. The tile's root is cl_parent, which callers look up to preview.
 */
public class UserAlbumAdapter extends BaseQuickAdapter<UserAlbumBean, BaseViewHolder> {

    public UserAlbumAdapter() {
        super(R.layout.item_my_album);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        viewHolder.itemView.setId(R.id.cl_parent);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserAlbumBean item) {
        boolean locked = item.getIfPrivacy() == 1 && item.getIfBuy() == 0;
        Glide.with(getContext()).load(locked ? item.getDimUrl() : item.getPicUrl())
                .into((ImageView) holder.getView(R.id.iv_pic));
        holder.setGone(R.id.view_cover, !locked);
        holder.setGone(R.id.tv_status, !locked);
        holder.setText(R.id.tv_status, "私密");
        holder.setGone(R.id.iv_play, item.getSourceType() == 1);
        holder.setGone(R.id.iv_selected, true);
    }
}

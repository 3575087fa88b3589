/*
 * Binds album grid entries from MyAlbumBean: the thumbnail, a play icon, a review-status cover
 * with text, and a selection mark.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyAlbumBean;

import org.jetbrains.annotations.NotNull;

public class MyAlbumAdapter extends BaseQuickAdapter<MyAlbumBean, BaseViewHolder> {
    public MyAlbumAdapter() {
        super(R.layout.item_my_album);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MyAlbumBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // Both branches load the same picUrl; sourceType 1 hides the play icon and any other type
        // shows it.
        if (item.getSourceType()==1){
            loadImage(item.getPicUrl(),ivPic);
            helper.setGone(R.id.iv_play,true);
        }else {
            loadImage(item.getPicUrl(), ivPic);
            helper.setGone(R.id.iv_play,false);
        }

        // Status 1 hides the cover and the status text. Status 2 shows one fixed text, and any
        // other status, such as 0 or 3, shows the other.
        if (item.getStatus() == 1){
            helper.setGone(R.id.view_cover,true);
            helper.setGone(R.id.tv_status,true);
        }else {
            helper.setGone(R.id.view_cover,false);
            helper.setGone(R.id.tv_status,false);
            helper.setText(R.id.tv_status,item.getStatus() == 2?"审核未通过":"审核中");
        }
        // The selection mark is shown only while isSelected is true.
        helper.setGone(R.id.iv_selected,!item.isSelected());
    }

    public final void loadImage(String url, ImageView imageView){
        GlideApp.with(getContext())
                .load(url)
                .override(Integer.MIN_VALUE)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }

    /**
     * The id equals the adapter position, so an entry's id shifts when items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

/*
 * Binds companion-type tiles: a title from the meet type, and an image that is either a bundled
 * "more" icon or a URL loaded through Glide with gray placeholder and error colours.
 */
package com.ralmero.yr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.PeiWanTypeBean;

import org.jetbrains.annotations.NotNull;

public class PeiWanTypeAdapter extends BaseQuickAdapter<PeiWanTypeBean, BaseViewHolder> {

    public PeiWanTypeAdapter() {
        super(R.layout.item_peiwan_type, null);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, PeiWanTypeBean item) {
        RoundedImageView imageView = helper.getView(R.id.riv_img);
        helper.setText(R.id.tv_title, item.getMeetType());
        // Items flagged as more show a local drawable and skip the network load. All other items
        // load their URL into the same view.
        if(item.isMore()) {
            imageView.setImageResource(R.mipmap.icon_peiwan_more);
        }else{
            GlideApp.with(getContext()).load(item.getUrl())
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(imageView);
        }
    }
}

/*
 * Renders each YouthVideoBean as one list row from live_item_youth_video, showing its cover and
 * title.
 */
package com.ralmero.live.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.live.R;
import com.ralmero.live.bean.YouthVideoBean;

public class YouthMainAdapter extends BaseQuickAdapter<YouthVideoBean, BaseViewHolder> {
    public YouthMainAdapter() {
        super(R.layout.live_item_youth_video);
    }

    @Override
    public void convert(BaseViewHolder helper, YouthVideoBean item) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        // Glide shows the default room drawable until the cover arrives. DATA caches only the
        // downloaded source bytes on disk, not resized copies. The request is tied to the
        // ImageView, so a recycled row replaces its earlier load.
        GlideApp.with(imageView)
                .load(item.getVideoCover())
                .placeholder(R.drawable.recommend_ic_room_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
        helper.setText(R.id.tv_title, item.getVideoTitle());
    }
}

/*
 * A multi-type adapter for picking pictures to publish. Type 1 rows show a chosen picture; type 2
 * rows use an add tile.
 */
package com.ralmero.yr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.AddPicItem;

import java.io.File;
import java.util.List;

public class PublishPicAdapter extends BaseMultiItemQuickAdapter<AddPicItem, BaseViewHolder> {

    public PublishPicAdapter(List<AddPicItem> data) {
        super(data);
        // Each AddPicItem's item type chooses the layout: 1 for a picture cell, 2 for the add
        // tile.
        addItemType(1, R.layout.item_pic);
        addItemType(2, R.layout.item_add);
    }

    @Override
    public void convert(BaseViewHolder helper, AddPicItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                // getPic is treated as a local file path and loaded as a File. Type 2 rows fall
                // through the switch unbound, keeping their inflated layout as is.
                GlideApp.with(getContext()).load(new File(item.getPic())).into((ImageView) helper.getView(R.id.iv_pic));
                break;
        }
    }
}

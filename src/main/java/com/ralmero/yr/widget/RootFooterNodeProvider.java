/*
 * Supplies the node adapter with view type 2 and a fixed footer layout; convert binds nothing,
 * since the footer shows no per-item data.
 */
package com.ralmero.yr.widget;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;

/**
 * The footer under each script group: a gap before the next group.
 */
public class RootFooterNodeProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        // Must differ from the group (0) and message (1) providers' types.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hslx_detail_footer;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
    }
}

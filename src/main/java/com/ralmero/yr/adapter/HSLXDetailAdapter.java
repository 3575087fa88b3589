/*
 * Renders HSLXDetail data as a node tree with three row kinds: full-span roots, second-level
 * sub-items, and a footer under a root.
 */
package com.ralmero.yr.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.ralmero.yr.bean.HSLXDetailBean;
import com.ralmero.yr.bean.RootFooterNode;
import com.ralmero.yr.widget.RootFooterNodeProvider;
import com.ralmero.yr.widget.RootNodeProvider;
import com.ralmero.yr.widget.SecondNodeProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HSLXDetailAdapter extends BaseNodeAdapter {
    public HSLXDetailAdapter() {
        super(null);
        // The first provider spans the full width in a grid layout; the other two use normal
        // spans.
        addFullSpanNodeProvider(new RootNodeProvider());
        addNodeProvider(new SecondNodeProvider());
        addFooterNodeProvider(new RootFooterNodeProvider());
    }

    @Override
    public int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        BaseNode baseNode = data.get(position);
        if (baseNode instanceof HSLXDetailBean) {
            return 0;
        }
        if (baseNode instanceof HSLXDetailBean.HSLXDetailSubBean) {
            return 1;
        }
        if (baseNode instanceof RootFooterNode) {
            return 2;
        }
        return -1;
    }
}

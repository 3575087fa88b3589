/*
 * Footer node for a node tree list, carrying only a title string.
 */
package com.ralmero.yr.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public class RootFooterNode extends BaseNode {
    private String title;

    public RootFooterNode(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returning null gives the node no children, so the tree treats it as a leaf with nothing
        // to expand.
        return null;
    }
}

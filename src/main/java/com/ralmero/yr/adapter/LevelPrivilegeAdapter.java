/*
 * Shows each level privilege as an icon, its level label, a name and description text. Type 3 rows
 * put the image in a separate clothing view; other rows use the grouped icon.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.LevelPrivilegeBean;

import org.jetbrains.annotations.NotNull;

public class LevelPrivilegeAdapter extends BaseQuickAdapter<LevelPrivilegeBean, BaseViewHolder> {
    public LevelPrivilegeAdapter() {
        super(R.layout.item_level_privilege, null);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, LevelPrivilegeBean bean) {
        Group group = (Group) holder.getView(R.id.group_icon);
        ImageView iv = holder.getView(R.id.iv_icon);
        ImageView ivClothing = holder.getView(R.id.iv_clothing);
        // The group uses INVISIBLE, not GONE, so its space is kept while the clothing image is
        // shown. For other types the clothing view is GONE.
        if (bean.getType() == 3) {
            group.setVisibility(View.INVISIBLE);
            ivClothing.setVisibility(View.VISIBLE);

            // Neither load sets a placeholder, so a recycled row may briefly show the previous
            // image.
            GlideApp.with(getContext()).load(bean.getIconUrl()).into(ivClothing);
        } else {
            group.setVisibility(View.VISIBLE);
            ivClothing.setVisibility(View.GONE);

            GlideApp.with(getContext()).load(bean.getIconUrl()).into(iv);
        }
        // Level 5 shows "Lv.5".
        holder.setText(R.id.tv_level, "Lv." + bean.getLevel());
        String name = bean.getName();
        // Only type 1 appends the count: name "Gift" with count 2 becomes "Gift x2".
        if (bean.getType() == 1) {
            name = name + " x" + bean.getCount();
        }
        // An empty or null name or content shows as blank text.
        holder.setText(R.id.name, TextUtils.isEmpty(name) ? "" : name);
        holder.setText(R.id.tv_content, TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
    }
}

package com.ralmero.yr.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.SysMsgResponseBean;

/**
 * One system message a row: title, text and time; pages load more at the end.
 */
public class SysMsgListAdapter extends BaseQuickAdapter<SysMsgResponseBean, BaseViewHolder> implements LoadMoreModule {

    public SysMsgListAdapter() {
        super(R.layout.item_hslx);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SysMsgResponseBean item) {
        holder.setText(R.id.tv_content, item.getTitle() + "\n" + item.getContent() + "\n" + item.getCreateTime());
    }
}

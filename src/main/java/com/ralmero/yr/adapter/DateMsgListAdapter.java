/*
 * Shows paged message replies (LoadMoreModule) with an avatar, nickname, sex icon and age, time,
 * content and an optional intimacy label. convert gets the label name from getIntimacyTypeName and
 * hides the label when that name is empty.
 */
package com.ralmero.yr.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.DateMsgResponseBean;

/**
 * 留言消息列表
 */
public class DateMsgListAdapter extends BaseQuickAdapter<DateMsgResponseBean, BaseViewHolder> implements LoadMoreModule {
    public DateMsgListAdapter() {
        super(R.layout.item_date_msg_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, DateMsgResponseBean item) {
        ImageView ivAvatar = helper.getView(R.id.avatar);
        GlideApp.with(getContext()).load(item.getAvatar()).into(ivAvatar);
        helper.setText(R.id.tv_name, item.getNickName());
        TextView tvAgeAndSex = helper.getView(R.id.age);
        helper.setText(R.id.age, item.getAge() + "");
        // Sex 2 picks the female icon and any other value the male one. Bounds are set to 10dp
        // because setCompoundDrawables draws at the drawable's existing bounds.
        Drawable drawable = getContext().getDrawable(item.getSex() == 2 ?
                R.mipmap.icon_female : R.mipmap.icon_male);
        drawable.setBounds(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        tvAgeAndSex.setCompoundDrawables(drawable, null, null, null);
        helper.setText(R.id.tv_time, item.getPushTime());
        helper.setText(R.id.tv_content, item.getContent());
        TextView tvIntimay = helper.getView(R.id.tv_intimacy);
        String intimacyName = getIntimacyTypeName(item.getIntimacyType());
        int intimacy = item.getIntimacy();
        // For example, type 2 with intimacy 57 shows the type-2 name, a full-width colon and 57.
        // Type 0 hides the label entirely.
        if (TextUtils.isEmpty(intimacyName)) {
            tvIntimay.setVisibility(View.GONE);
        } else {
            tvIntimay.setText(intimacyName + "：" + intimacy);
            tvIntimay.setVisibility(View.VISIBLE);
        }
    }

    public final String getIntimacyTypeName(int intimacyType) {
        // default sits before case 0 and falls through to it, so unknown types also return an
        // empty string and hide the label.
        switch (intimacyType) {
            default:
            case 0:
                return "";
            case 1:
                return "陌生";
            case 2:
                return "亲密";
            case 3:
                return "热恋";
        }
    }
}

/*
 * Binds post-notification rows: avatar, name, age with a gender icon, time, text, and an intimacy
 * line whose label comes from intimacyTypeName. The row hides the intimacy line whenever that
 * label is empty.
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
import com.ralmero.yr.bean.DynamicMsgResponseBean;

/**
 * Implementing LoadMoreModule gives the adapter the library's paging load-more support.
 */
public class DynamicMsgListAdapter extends BaseQuickAdapter<DynamicMsgResponseBean, BaseViewHolder> implements LoadMoreModule {


    public DynamicMsgListAdapter() {
        super(R.layout.item_dynamic_msg_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, DynamicMsgResponseBean item) {
        // 头像
        GlideApp.with(getContext())
                .load(item.getAvatar())
                .into((ImageView) helper.getView(R.id.avatar));
        // 昵称
        helper.setText(R.id.tv_name, item.getNickName());
        // 年龄
        TextView mTvAge = helper.getView(R.id.age);
        // Appending "" turns the int age into text, so setText does not treat it as a resource id.
        helper.setText(R.id.age, item.getAge()+ "");
        Drawable ageDraw = getContext().getDrawable(item.getSex() == 2 ? R.mipmap.icon_female : R.mipmap.icon_male);
        // The drawable needs explicit bounds because setCompoundDrawables uses them as given. Here
        // it is a 10dp square.
        ageDraw.setBounds(0, 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f));
        mTvAge.setCompoundDrawables(ageDraw, null, null, null);
        // 时间
        helper.setText(R.id.tv_time, item.getPushTime());
        // 内容
        helper.setText(R.id.tv_content, item.getContent());
        // 好感值
        TextView mTvIntimacy = helper.getView(R.id.tv_intimacy);
        String intimacyName = intimacyTypeName(item.getIntimacyType());
        int intimacy = item.getIntimacy();
        // Only the label is tested. An intimacy of 0 with a known type is still shown.
        if (TextUtils.isEmpty(intimacyName)) { // 不显示好感值
            mTvIntimacy.setVisibility(View.GONE);
        } else {
            // Type 2 with intimacy 35 produces "亲密：35".
            String text = intimacyName + "：" + intimacy;
            mTvIntimacy.setText(text);
            mTvIntimacy.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps types 1, 2 and 3 to their labels. Any other type returns an empty string, which hides
     * the intimacy line.
     */
    public final String intimacyTypeName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = "陌生";
                break;
            case 2:
                name = "亲密";
                break;
            case 3:
                name = "热恋";
                break;
        }
        return name;
    }

}

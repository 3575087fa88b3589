/*
 * Shows each MsgBean as a single line "nickname:content", with the name and colon in light blue
 * and the message text in white.
 */
package com.ralmero.drawguess.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.drawguess.R;
import com.ralmero.drawguess.bean.MsgBean;

import org.jetbrains.annotations.NotNull;

public class DrawGuessMsgAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    public DrawGuessMsgAdapter() {
        super(R.layout.item_draw_guess_msg);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MsgBean item) {
        TextView tvMsg = helper.getView(R.id.tv_msg);
        String userName = item.getNickname();
        String content = item.getContent();
        // The colon belongs to the name part: for nickname "Tom" and content "hi" the text is
        // "Tom:hi", with length 6.
        SpannableString spanStr = new SpannableString(userName + ":" + content);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#9BD4FF"));
        // The first span runs from 0 to userName.length() + 1, which is 0 to 4 for "Tom", so
        // "Tom:" gets the light blue color.
        spanStr.setSpan(span1, 0, userName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        // The second span starts where the first ends and runs to the end of the text, so "hi" at
        // 4 to 6 is colored white.
        spanStr.setSpan(span2, userName.length() + 1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMsg.setText(spanStr);
    }
}

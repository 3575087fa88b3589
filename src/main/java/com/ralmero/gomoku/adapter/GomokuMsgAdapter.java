/*
 * Renders each MsgBean as one chat line, "name:message", with the name and colon in one color and
 * the message in white.
 */
package com.ralmero.gomoku.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.gomoku.R;
import com.ralmero.gomoku.bean.MsgBean;

import org.jetbrains.annotations.NotNull;

public class GomokuMsgAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    public GomokuMsgAdapter() {
        super(R.layout.item_gomoku_msg);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, MsgBean bean) {
        TextView textView = baseViewHolder.getView(R.id.tv_msg);
        String name = bean.getName();
        String msg = bean.getMessage();
        SpannableString spannableString = new SpannableString(name + ":" + msg);
        ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(Color.parseColor("#9BD4FF"));
        // The spans split at name.length()+1 so the colon takes the name color. For name "Ann" and
        // message "hi" the text is "Ann:hi", colored 0–4 and 4–6. A null name throws at length().
        spannableString.setSpan(nameColorSpan, 0, name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan msgColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        spannableString.setSpan(msgColorSpan, name.length() + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}

/*
 * Renders paged comments (LoadMoreModule) with an avatar, an optional medal badge, the nickname, a
 * sex icon with age, the time and a colored HTML body. Top-level comments show only their text.
 * Replies put a gray reply label and the replied-to name in orange before the text.
 */
package com.ralmero.yr.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.CommentBean;

import org.jetbrains.annotations.NotNull;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> implements LoadMoreModule {
    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CommentBean item) {
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);
        GlideApp.with(getContext())
                .load(item.getAvatar())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(rivAvatar);
        // The badge depends on the viewing user's sex from UserManager, not the commenter's, so
        // male viewers never see it.
        if (UserManager.isMale()) {
            helper.setGone(R.id.iv_badge, true);
        } else {
            helper.setGone(R.id.iv_badge, false);
            ImageView ivBadge = helper.getView(R.id.iv_badge);
            GlideApp.with(getContext())
                    .load(item.getMedal())
                    .error(R.color.transparent)
                    .placeholder(R.color.transparent)
                    .into(ivBadge);
        }
        helper.setText(R.id.tv_nickname, item.getNickName());
        TextView sexAndAgetv = helper.getView(R.id.tv_sex_and_age);
        // Sex 2 picks the female icon and every other value picks the male one. Bounds are set by
        // hand because setCompoundDrawables draws at the drawable's current bounds, here 10dp
        // square.
        Drawable drawable = getContext().getDrawable(item.getSex() == 2 ?
                R.mipmap.icon_female : R.mipmap.icon_male);
        drawable.setBounds(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        sexAndAgetv.setCompoundDrawables(drawable, null, null, null);
        sexAndAgetv.setText(item.getAge() + "");
        helper.setText(R.id.tv_time, item.getPushTime());

        String hint = "";
        String content = "";
        // Any type other than 1 counts as a reply. User text goes through Html.escapeHtml, so tags
        // in names or content show as text instead of changing the markup. String.valueOf turns a
        // null into the text "null".
        boolean isReply = item.getCommentType() != 1;
        if (isReply) {
            hint = "回复 ";
            content = Html.escapeHtml(String.valueOf(item.getReplayName()));
        }
        hint = "<font color='#979797'>" + hint + "</font>";
        content = "<font color='#FF8203'>" + content + "</font>";
        content += "<font color='#1E1E1E'>：" + Html.escapeHtml(String.valueOf(item.getContent())) + "</font>";
        // For a top-level comment the reply pieces built above are discarded, so "hi" becomes one
        // dark span. A reply becomes the gray label, then the orange name, then dark "：hi".
        if (!isReply) {
            content = "<font color='#1E1E1E'>" + Html.escapeHtml(String.valueOf(item.getContent())) + "</font>";
        } else {
            content = hint + content;
        }
        helper.setText(R.id.tv_content, Html.fromHtml(content));
    }
}

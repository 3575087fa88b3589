/*
 * Fills a ranking row for the guessing game from a GomokuRankBean: nickname, games played and
 * correct guesses, age with optional height, avatar and a rank icon picked from a stored position.
 */
package com.ralmero.yr.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.utils.LevelUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.GomokuRankBean;

import org.jetbrains.annotations.NotNull;

public class DrawguessRankAdapter extends BaseQuickAdapter<GomokuRankBean, BaseViewHolder> {

    public DrawguessRankAdapter() {
        super(R.layout.item_drawguess_rank);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NotNull BaseViewHolder helper, GomokuRankBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        // allNum 10 and victoryNum 4 produce "玩10局 猜中4次".
        helper.setText(R.id.tv_data, "玩" + item.getAllNum() + "局 猜中" + item.getVictoryNum() + "次");
        TextView tvInfo = helper.getView(R.id.tv_info);
        StringBuilder build = new StringBuilder();
        build.append(item.getAge());
        // A height of 0 is left out: age 22 with height 0 gives "22", and height 170 gives
        // "22·170cm".
        if (item.getHeight() != 0) {
            build.append("·").append(item.getHeight()).append("cm");
        }
        tvInfo.setText(build.toString());

        TextView tvState = helper.getView(R.id.tv_state);
        RoundedImageView imageView = helper.getView(R.id.riv_avatar);
        // Passing the view to Glide ties the request to that view's lifecycle.
        GlideApp.with(imageView).load(item.getAvatar()).error(R.color.gray7).placeholder(R.color.gray7).into( imageView);
        // The icon follows the position stored on the bean, not the holder's current adapter
        // position.
        LevelUtils.loadRankIcon((ImageView) helper.getView(R.id.iv_rank), item.getLocalAdapterPosition());
    }

}

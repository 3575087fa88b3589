package com.ralmero.yr.adapter;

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

/**
 * Fills a gomoku rank row with the player's nickname, game totals, age and height line, avatar and
 * a rank icon chosen by position.
 */
public class GomokuRankAdapter extends BaseQuickAdapter<GomokuRankBean, BaseViewHolder> {
    public GomokuRankAdapter() {
        super(R.layout.item_gomoku_rank);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, GomokuRankBean item) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        // With 12 games and 7 wins the text reads "对弈12局 赢7局".
        holder.setText(R.id.tv_data, "对弈" + item.getAllNum() + "局 赢" + item.getVictoryNum() + "局");
        TextView tvInfo = holder.getView(R.id.tv_info);
        StringBuilder sb = new StringBuilder();
        sb.append(item.getAge());
        // A height of 0 is left out. Age 25 with height 170 gives "25·170cm"; with height 0 it
        // gives just "25".
        if (item.getHeight() != 0) {
            sb.append("·");
            sb.append(item.getHeight());
            sb.append("cm");
        }
        tvInfo.setText(sb.toString());
        TextView tvState = holder.getView(R.id.tv_state);
        RoundedImageView rivAvatar = holder.getView(R.id.riv_avatar);
        GlideApp.with(rivAvatar).load(item.getAvatar())
                .error(R.color.gray7).placeholder(R.color.gray7).into(rivAvatar);

        ImageView ivRank = holder.getView(R.id.iv_rank);
        // The icon comes from the position value stored on the bean, not from the holder's
        // position.
        LevelUtils.loadRankIcon(ivRank, item.getLocalAdapterPosition());
    }
}

/*
 * Binds one profile card per list row from a ZhiLiaoAttentionBean. convert writes the nickname, an
 * age/height/profession line, the sex icon, the signature, the avatar, the identity flag and the
 * online state into the row's views, then passes the album list to bindAlbum. bindAlbum fills up
 * to three thumbnail slots. It takes each URL from getAlbumUrl and loads it through loadImage, the
 * same Glide path used for the avatar. The adapter starts with no data list, so rows appear only
 * once a list is supplied.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.widget.SquareImageView;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.ZhiLiaoAttentionBean;
import com.ralmero.yr.widget.CustomTypeEnum;
import com.ralmero.yr.widget.OnlineStatusView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MaleZhiLiaoAttentionAdapter extends BaseQuickAdapter<ZhiLiaoAttentionBean, BaseViewHolder> {
    public MaleZhiLiaoAttentionAdapter() {
        super(R.layout.item_male_zhi_liao_attention, null);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ZhiLiaoAttentionBean item) {
        ImageView ivSex = helper.getView(R.id.iv_sex);
        ImageView ivAuth = helper.getView(R.id.iv_auth);
        OnlineStatusView onlineStatusView = helper.getView(R.id.online_view);
        TextView tvDistance = helper.getView(R.id.tv_distance);
        TextView signature = helper.getView(R.id.tv_signature);
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);

        SquareImageView rivPic1 = helper.getView(R.id.riv_pic_1);
        SquareImageView rivPic2 = helper.getView(R.id.riv_pic_2);
        SquareImageView rivPic3 = helper.getView(R.id.riv_pic_3);

        TextView tvSiMi1 = helper.getView(R.id.tv_si_mi_1);
        TextView tvSiMi2 = helper.getView(R.id.tv_si_mi_2);
        TextView tvSiMi3 = helper.getView(R.id.tv_si_mi_3);


        helper.setText(R.id.tv_nickname, item.getNickname());
        // Age and height are always joined, and profession is added only when it is non-empty. Age
        // 25, height 170 and profession "designer" give "25·170cm·designer"; with no profession
        // the result is "25·170cm".
        StringBuilder info = new StringBuilder();
        info.append(item.getAge()).append("·").append(item.getHeight()).append("cm");
        if (!TextUtils.isEmpty(item.getProfession())) {
            info.append("·").append(item.getProfession());
        }
        helper.setText(R.id.tv_info, info.toString());
        // Only sex 1 selects the male icon; any other value shows the female one.
        if (item.getSex() == 1) {
            ivSex.setImageResource(R.mipmap.icon_male);
        } else {
            ivSex.setImageResource(R.mipmap.icon_female);
        }

        // Both branches set the text because rows are recycled; an empty or null signature shows
        // the fixed default string.
        if (TextUtils.isEmpty(item.getSignature())) {
            signature.setText("TA很懒，什么都没说");
        } else {
            signature.setText(item.getSignature());
        }

        loadImage(rivAvatar, item.getAvatar());

        bindAlbum(rivPic1, rivPic2, rivPic3, tvSiMi1, tvSiMi2, tvSiMi3, item.getAlbumDTOS());
        // Only identityAuth 2 marks the auth icon as selected; any other value clears it.
        ivAuth.setSelected(item.getIdentityAuth()==2);
        int onlineState = item.getOnlineState();
        // State 1 is online, 2 busy, 3 offline and 4 live; any other value, such as 0, falls back
        // to online.
        switch (onlineState){
            case 1:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_ONLINE);
                break;
            case 2:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_BUSY);
                break;
            case 3:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_OFFLINE);
                break;
            case 4:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_LIVE);
                break;
            default:
                onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_ONLINE);
                break;
        }

    }

    /**
     * ifBuy 0 or 1 returns the clear picUrl; any other value, for example 2, returns dimUrl. bean
     * must be non-null, since its getters are called directly.
     */
    public final String getAlbumUrl(UserAlbumBean bean) {
        if (bean.getIfBuy() == 0 || bean.getIfBuy() == 1) {
            return bean.getPicUrl();
        }
        return bean.getDimUrl();
    }

    /**
     * Glide is bound to the view, and gray7 shows both while loading and when the load fails.
     */
    public final void loadImage(ImageView imageView, String url) {
        GlideApp.with(imageView)
                .load(url)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }


    /**
     * Shows as many slots as there are items, up to three, so a list of five shows items 0 to 2.
     * Each branch sets the visibility of all six views, because a recycled row would otherwise
     * keep an earlier item's pictures or labels.
     */
    public final void bindAlbum(SquareImageView rivPic1, SquareImageView rivPic2, SquareImageView rivPic3,
                           TextView tvSiMi1, TextView tvSiMi2, TextView tvSiMi3, List<UserAlbumBean> albumDTOS) {

        // A null or empty album hides all three pictures and their tvSiMi labels.
        if (albumDTOS == null || albumDTOS.size() <= 0) {
            rivPic1.setVisibility(View.GONE);
            rivPic2.setVisibility(View.GONE);
            rivPic3.setVisibility(View.GONE);
            tvSiMi1.setVisibility(View.GONE);
            tvSiMi2.setVisibility(View.GONE);
            tvSiMi3.setVisibility(View.GONE);
            return;
        }
        if (albumDTOS.size() == 1) {
            rivPic1.setVisibility(View.VISIBLE);
            loadImage(rivPic1, getAlbumUrl(albumDTOS.get(0)));
            // The tvSiMi label is visible only when that item's ifPrivacy is exactly 1.
            tvSiMi1.setVisibility(albumDTOS.get(0).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);


            rivPic2.setVisibility(View.GONE);
            tvSiMi2.setVisibility(View.GONE);

            rivPic3.setVisibility(View.GONE);
            tvSiMi3.setVisibility(View.GONE);
            return;
        }
        // Two items fill slots 1 and 2 and hide slot 3.
        if (albumDTOS.size() == 2) {
            rivPic1.setVisibility(View.VISIBLE);
            loadImage(rivPic1, getAlbumUrl(albumDTOS.get(0)));
            tvSiMi1.setVisibility(albumDTOS.get(0).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);


            rivPic2.setVisibility(View.VISIBLE);
            loadImage(rivPic2, getAlbumUrl(albumDTOS.get(1)));
            tvSiMi2.setVisibility(albumDTOS.get(1).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);

            rivPic3.setVisibility(View.GONE);
            tvSiMi3.setVisibility(View.GONE);
            return;
        }

        // Only lists of three or more items reach this point, so indexes 0 to 2 are always in
        // range.
        rivPic1.setVisibility(View.VISIBLE);
        loadImage(rivPic1, getAlbumUrl(albumDTOS.get(0)));
        tvSiMi1.setVisibility(albumDTOS.get(0).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);


        rivPic2.setVisibility(View.VISIBLE);
        loadImage(rivPic2, getAlbumUrl(albumDTOS.get(1)));
        tvSiMi2.setVisibility(albumDTOS.get(1).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);

        rivPic3.setVisibility(View.VISIBLE);
        loadImage(rivPic3, getAlbumUrl(albumDTOS.get(2)));
        tvSiMi3.setVisibility(albumDTOS.get(2).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);

    }
}

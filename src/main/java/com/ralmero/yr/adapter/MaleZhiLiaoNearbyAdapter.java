/*
 * Binds one profile card per row from a ZhiLiaoAttentionBean: the nickname, age with an optional
 * height, the sex icon, a distance line hidden when empty, the signature, the avatar, up to three
 * album thumbnails and an identity flag. The online state decides the action area. State 4 shows
 * the live status badge; any other state hides it and shows either tvChat or ivDaShan, depending
 * on isIfSayHello. Album slots go through bindAlbum, which picks each URL with getAlbumUrl and
 * loads it with loadImage at original size.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

public class MaleZhiLiaoNearbyAdapter extends BaseQuickAdapter<ZhiLiaoAttentionBean, BaseViewHolder> {
    public MaleZhiLiaoNearbyAdapter() {
        super(R.layout.item_male_zhi_liao_nearby, null);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ZhiLiaoAttentionBean item) {
        ImageView ivSex = helper.getView(R.id.iv_sex);
        ImageView ivAuth = helper.getView(R.id.iv_auth);
        OnlineStatusView onlineStatusView = helper.getView(R.id.online_view);
        TextView tvChat = helper.getView(R.id.tv_chat);
        ImageView ivDaShan = helper.getView(R.id.iv_dashan);
        TextView tvDistance = helper.getView(R.id.tv_distance);
        TextView signature = helper.getView(R.id.tv_signature);
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);

        SquareImageView rivPic1 = helper.getView(R.id.riv_pic_1);
        SquareImageView rivPic2 = helper.getView(R.id.riv_pic_2);
        SquareImageView rivPic3 = helper.getView(R.id.riv_pic_3);

        TextView tvSiMi1 = helper.getView(R.id.tv_si_mi_1);
        TextView tvSiMi2 = helper.getView(R.id.tv_si_mi_2);
        TextView tvSiMi3 = helper.getView(R.id.tv_si_mi_3);

        TextView ivLocationState = helper.getView(R.id.iv_location_state);
        ConstraintLayout clDistance = helper.getView(R.id.cl_distance);

        helper.setText(R.id.tv_nickname, item.getNickname());
        // Height is appended only when it is non-zero: age 25 and height 168 give "25·168cm",
        // while height 0 gives just "25".
        StringBuilder info = new StringBuilder();
        info.append(item.getAge());
        if (item.getHeight() != 0) {
            info.append("·").append(item.getHeight()).append("cm");
        }
        helper.setText(R.id.tv_info, info.toString());
        if (item.getSex() == 1) {
            ivSex.setImageResource(R.mipmap.icon_male);
        } else {
            ivSex.setImageResource(R.mipmap.icon_female);
        }


        // nearbyInfo is still empty when it is first checked, so the distance string goes in with
        // no leading separator.
        StringBuilder nearbyInfo = new StringBuilder();
        if (!TextUtils.isEmpty(item.getDistanceString())) {
            if (nearbyInfo.length() <= 0) {
                nearbyInfo.append(item.getDistanceString());
            } else {
                nearbyInfo.append("·").append(item.getDistanceString());
            }
        }
        String nearbyInfoString = nearbyInfo.toString();
        // With no distance, the whole cl_distance container is hidden rather than only the text
        // view.
        if (TextUtils.isEmpty(nearbyInfoString)) {
            clDistance.setVisibility(View.GONE);
        } else {
            clDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(nearbyInfoString);
        }

        if (TextUtils.isEmpty(item.getSignature())) {
            signature.setText("TA很懒，什么都没说");
        } else {
            signature.setText(item.getSignature());
        }

        loadImage(rivAvatar, item.getAvatar());

        bindAlbum(rivPic1, rivPic2, rivPic3, tvSiMi1, tvSiMi2, tvSiMi3, item.getAlbumDTOS());
        ivAuth.setSelected(item.getIdentityAuth() == 2);
        // Live state 4 shows the status view as live and hides both greeting controls. For any
        // other state the status view is hidden, so states 1 to 3 show no online indicator in this
        // list.
        if (item.getOnlineState() == 4) {//直播
            onlineStatusView.setOnlineType(CustomTypeEnum.OnlineTypeEnum.ONLINE_TYPE_LIVE);
            onlineStatusView.setVisibility(View.VISIBLE);
            tvChat.setVisibility(View.GONE);
            ivDaShan.setVisibility(View.GONE);
        } else {
            onlineStatusView.setVisibility(View.GONE);
            // isIfSayHello true shows tvChat and hides ivDaShan, and false does the reverse, so
            // exactly one of the two is visible on non-live rows.
            if (item.isIfSayHello()) {
                tvChat.setVisibility(View.VISIBLE);
                ivDaShan.setVisibility(View.GONE);
            } else {
                tvChat.setVisibility(View.GONE);
                ivDaShan.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * ifBuy 0 or 1 returns the clear picUrl; any other value, for example 2, returns dimUrl. bean
     * must be non-null.
     */
    public final String getAlbumUrl(UserAlbumBean bean) {
        if (bean.getIfBuy() == 0 || bean.getIfBuy() == 1) {
            return bean.getPicUrl();
        }
        return bean.getDimUrl();
    }

    /**
     * Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so both the avatar and the thumbnails are
     * requested at source size. gray7 shows while loading and when the load fails.
     */
    public final void loadImage(ImageView imageView, String url) {
        GlideApp.with(imageView)
                .load(url)
                .override(Integer.MIN_VALUE)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }


    /**
     * Fills three thumbnail slots from the first three album items, and longer lists are cut to
     * three. Every branch sets the visibility of all six views, so a recycled row never keeps an
     * earlier item's pictures or labels.
     */
    public final void bindAlbum(SquareImageView rivPic1, SquareImageView rivPic2, SquareImageView rivPic3,
                           TextView tvSiMi1, TextView tvSiMi2, TextView tvSiMi3, List<UserAlbumBean> albumDTOS) {

        // A null or empty album hides every picture and label.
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
            // A tvSiMi label shows only when that item's ifPrivacy equals 1.
            tvSiMi1.setVisibility(albumDTOS.get(0).getIfPrivacy() == 1 ? View.VISIBLE : View.GONE);


            rivPic2.setVisibility(View.GONE);
            tvSiMi2.setVisibility(View.GONE);

            rivPic3.setVisibility(View.GONE);
            tvSiMi3.setVisibility(View.GONE);
            return;
        }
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

        // Only lists of three or more items reach this point; items past index 2 are ignored.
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

/*
 * Binds appointment posts to item_date cards: avatar, nickname, medal badge, verification icon,
 * age and height, distance, publish time, wanted partner, an invite button and up to three photos.
 * The badge follows the viewer's sex from UserManager. The button reflects whether an invitation
 * already exists. Photos load through Glide at original size with gray placeholders. A static
 * drawableToBitmap helper renders a Drawable into a new Bitmap.
 */
package com.ralmero.yr.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.AppointmentListBean;

public class DateAdapter extends BaseQuickAdapter<AppointmentListBean, BaseViewHolder> {
    public DateAdapter() {
        super(R.layout.item_date, null);
    }

    /**
     * Drawables without an intrinsic size, such as color drawables that report -1, get a 1x1
     * bitmap, and width and height are ignored. Others get width x height. Non-opaque drawables
     * use ARGB_8888 to keep alpha, and opaque ones use the smaller RGB_565.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, final int width, final int height) {
        Bitmap bitmap = null;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole bitmap. As a side effect this changes the bounds
        // of the drawable the caller passed in.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void convert(BaseViewHolder helper, AppointmentListBean item) {
        // Empty or null content removes the text from the layout instead of leaving a blank line.
        helper.setGone(R.id.tv_content, TextUtils.isEmpty(item.getContent()));
        helper.setText(R.id.tv_content, item.getContent());
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        GlideApp.with(getContext()).load(item.getAvatar()).error(R.color.gray7).placeholder(R.color.gray7).into(ivAvatar);
        helper.setText(R.id.tv_name, item.getNickName());
        // Male viewers get no badge. Otherwise a null medal is passed as an empty string, and a
        // failed load falls back to a transparent color so no gray box appears.
        if (UserManager.isMale()) {
            helper.setGone(R.id.iv_badge, true);
        } else {
            helper.setGone(R.id.iv_badge, false);
            ImageView ivBadge = helper.getView(R.id.iv_badge);
            GlideApp.with(getContext()).load(item.getMedal() == null ? "" : item.getMedal())
                    .error(R.color.transparent)
                    .placeholder(R.color.transparent)
                    .into(ivBadge);
        }

        // Only identityAuth 2 shows the verified icon; every other value, including 0, shows the
        // unverified one.
        if (item.getIdentityAuth() == 2) {
            helper.setImageResource(R.id.tv_rz, R.mipmap.icon_female_auth);
        } else {
            helper.setImageResource(R.id.tv_rz, R.mipmap.icon_female_no_auth);
        }
        // For example, age 25 and height 168 read "25·168cm". Sex 1 sets the view selected so its
        // selector can restyle it.
        helper.setText(R.id.tv_info, item.getAge() + "·" + item.getHeight() + "cm");
        TextView tvInfo = helper.getView(R.id.tv_info);
        tvInfo.setSelected(item.getSex() == 1);
        ConstraintLayout cl = helper.getView(R.id.cl_distance);
        String distanceString = item.getDistanceString();
        // An empty distance hides the whole distance container rather than only its text.
        if (TextUtils.isEmpty(distanceString)) {
            cl.setVisibility(View.GONE);
        } else {
            cl.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_distance, distanceString);
        }
        helper.setText(R.id.tv_publish, item.getPushTime());
        helper.setText(R.id.tv_hope, "期望对象：" + item.getAnticipant());

        // Once an invitation exists the button is disabled and its label switches to the
        // already-accepted text, so it cannot be tapped twice.
        helper.setEnabled(R.id.iv_go_date, !item.isHasInvitation());
        helper.setText(R.id.iv_go_date, item.isHasInvitation() ? "已应约" : "应约");

        // Photo slots follow the list size: 0 removes all three from layout, while 1 to 3 show
        // that many (more show the first three) and hide the rest without freeing their space.
        if (item.getPics() != null) {
            int picsSize = Math.min(item.getPics().size(), 3);
            // Capping at 3 makes get(2) the highest index read. For example, 5 photos take case 3
            // and the last two are never loaded.
            switch (picsSize) {
                case 0:
                    helper.setGone(R.id.iv_1, true);
                    helper.setGone(R.id.iv_2, true);
                    helper.setGone(R.id.iv_3, true);
                    break;
                case 1:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, false);
                    helper.setVisible(R.id.iv_3, false);
                    ImageView ivImg1 = helper.getView(R.id.iv_1);
                    // override(Integer.MIN_VALUE) is Glide's original-size marker, so photos
                    // decode at full resolution instead of at the view size.
                    GlideApp.with(getContext())
                            .load(item.getPics().get(0).getPic())
                            .error(R.color.gray7)
                            .placeholder(R.color.gray7)
                            .override(Integer.MIN_VALUE)
                            .into(ivImg1);
                    break;
                case 2:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, true);
                    helper.setVisible(R.id.iv_3, false);
                    ImageView ivImg1x2 = helper.getView(R.id.iv_1);
                    GlideApp.with(getContext())
                            .load(item.getPics().get(0).getPic())
                            .error(R.color.gray7)
                            .placeholder(R.color.gray7)
                            .override(Integer.MIN_VALUE)
                            .into(ivImg1x2);
                    ImageView ivImg2x2 = helper.getView(R.id.iv_2);
                    GlideApp.with(getContext())
                            .load(item.getPics().get(1).getPic())
                            .error(R.color.gray7)
                            .placeholder(R.color.gray7)
                            .override(Integer.MIN_VALUE)
                            .into(ivImg2x2);
                    break;
                case 3:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, true);
                    helper.setVisible(R.id.iv_3, true);
                    ImageView ivImg1x3 = helper.getView(R.id.iv_1);
                    GlideApp.with(getContext())
                            .load(item.getPics().get(0).getPic())
                            .error(R.color.gray7)
                            .placeholder(R.color.gray7)
                            .override(Integer.MIN_VALUE)
                            .into(ivImg1x3);
                    ImageView ivImg2x3 = helper.getView(R.id.iv_2);
                    GlideApp.with(getContext())
                            .load(item.getPics().get(1).getPic())
                            .error(R.color.gray7)
                            .placeholder(R.color.gray7)
                            .override(Integer.MIN_VALUE)
                            .into(ivImg2x3);
                    ImageView ivImg3x3 = helper.getView(R.id.iv_3);
                    GlideApp.with(getContext())
                            .load(item.getPics().get(2).getPic())
                            .error(R.color.gray7)
                            .placeholder(R.color.gray7)
                            .override(Integer.MIN_VALUE)
                            .into(ivImg3x3);
                    break;
            }
        } else {
            // A null list is treated like an empty one, and all three slots are removed from the
            // layout.
            helper.setGone(R.id.iv_1, true);
            helper.setGone(R.id.iv_2, true);
            helper.setGone(R.id.iv_3, true);
        }

    }
}

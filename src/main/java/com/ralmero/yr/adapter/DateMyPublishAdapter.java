/*
 * Binds each date entry the user published to a row: optional text, the wanted-partner label, a
 * coloured review state and up to three photos. Rows are recycled, so the state colour and all
 * three photo slots are set again on every bind. Photos load through GlideApp with a gray
 * placeholder and error colour.
 */
package com.ralmero.yr.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.widget.SquareImageView;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyDateBean;

public class DateMyPublishAdapter extends BaseQuickAdapter<MyDateBean, BaseViewHolder> {

    public DateMyPublishAdapter() {
        // Rows inflate item_date_my_publish. No initial list is passed.
        super(R.layout.item_date_my_publish, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MyDateBean item) {
        // An empty or null content hides the text view. Setting the text afterwards is harmless
        // when the view is gone.
        helper.setGone(R.id.tv_content, TextUtils.isEmpty(item.getContent()));
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_hope, "期望对象：" + item.getAnticipant());
        // The state view is fetched directly because its text colour is changed, not just its
        // text.
        TextView tvStatus = (TextView) helper.getView(R.id.tv_state);
        // The text starts empty, so a meetState outside 0–3 shows a blank label. In that case no
        // colour is set, and the view keeps the colour from the row it last displayed.
        String status = "";
        // meetState sets label and colour together: 0 is under review (FF8203), 1 is in progress
        // (FF127C), 2 is rejected (979797) and 3 is expired (CDCDCD), each colour read from the
        // resource of that name.
        switch (item.getMeetState()) {
            case 0:
                status = "审核中";
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_FF8203));
                break;
            case 1:
                status = "进行中";
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_FF127C));
                break;
            case 2:
                status = "未通过";
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_979797));
                break;
            case 3:
                status = "已过期";
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_CDCDCD));
                break;
        }
        // The label is applied once, after the switch has chosen it.
        helper.setText(R.id.tv_state, status);
        if (item.getPics() != null) {
            // Shows at most the first three pictures. For 1 or 2 pictures the unused slots become
            // INVISIBLE and keep their space. Zero pictures, or a null list, make all three slots
            // GONE.
            switch (Math.min(item.getPics().size(), 3)) {
                case 1:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, false);
                    helper.setVisible(R.id.iv_3, false);
                    // SIZE_ORIGINAL loads at the source resolution rather than scaling to the
                    // view.
                    GlideApp.with(getContext()).load(item.getPics().get(0).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_1));
                    break;
                case 2:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, true);
                    helper.setVisible(R.id.iv_3, false);
                    GlideApp.with(getContext()).load(item.getPics().get(0).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_1));
                    GlideApp.with(getContext()).load(item.getPics().get(1).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_2));

                    break;
                case 3:
                    helper.setVisible(R.id.iv_1, true);
                    helper.setVisible(R.id.iv_2, true);
                    helper.setVisible(R.id.iv_3, true);
                    GlideApp.with(getContext()).load(item.getPics().get(0).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_1));
                    GlideApp.with(getContext()).load(item.getPics().get(1).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_2));
                    GlideApp.with(getContext()).load(item.getPics().get(2).getPic()).error(R.color.gray7).placeholder(R.color.gray7).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_3));
                    break;
                case 0:
                    helper.setGone(R.id.iv_1, true);
                    helper.setGone(R.id.iv_2, true);
                    helper.setGone(R.id.iv_3, true);
                    break;
            }
        } else {
            helper.setGone(R.id.iv_1, true);
            helper.setGone(R.id.iv_2, true);
            helper.setGone(R.id.iv_3, true);
        }
    }

    /**
     * Works like the row loading but takes a SquareImageView and applies no size override.
     */
    public final void loadImage(SquareImageView imageView, String url) {
        GlideApp.with(getContext()).load(url).error(R.color.gray7).placeholder(R.color.gray7).into(imageView);
    }

}

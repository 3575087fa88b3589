/*
 * Builds a non-cancelable gift-pack dialog with up to three reward rows (VIP days, gz days, zs
 * count) and a close control and a get-gift control. The Builder's setters must be called before
 * build(), because build() inflates the layout and bindViews() reads the stored values right then
 * to set the texts and decide which rows and separators show. The close control dismisses the
 * dialog. The get-gift control calls the confirm listener and then dismisses.
 */
package com.ralmero.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmero.baselib.R;

/**
 * 礼包弹窗
 */
public class GiftPackDialog extends Dialog {


    public interface OnGiftDialogDimissListener {
        void onDimiss();
    }
    @Override
    public void show(){
        super.show();
    }

    public GiftPackDialog(@NonNull Context context) {
        super(context);
    }

    public GiftPackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public GiftPackDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 具体的dialog和dialog上面的操作
     */
    public static class Builder {

        private Context context;
        private ConfirmClickListener confirmListener;
        private OnGiftDialogDimissListener dismissListener;
        private GiftPackDialog dialog;

        private View contentView;
        private FrameLayout closeView;
        private View vipLayout;
        private View zsLayout;
        private View gzLayout;
        private View add1Layout;
        private View add2Layout;
        private TextView tvVip;
        private TextView tvGetGift;
        private TextView tvGz;
        private TextView tvZs;
        private String vipDays;
        private String zsCount;
        private String gzDays;

        private int count = 0;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Creates the dialog with the CustomDialog theme, binds the inflated views and turns off
         * back and outside-touch cancelling. It then sets the window width to 88% of the screen
         * width, truncated: a 1080 px wide screen gives 950 px (950.4 truncated).
         */
        public GiftPackDialog build() {
            dialog = new GiftPackDialog(context, R.style.CustomDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.dialog_giftpack, null, false);
            bindViews(contentView);
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.88);
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         * Runs once inside build(), so it uses whatever the setters stored before that call. A
         * value never set is null: its text becomes "null天", but TextUtils.isEmpty(null) is true,
         * so that row is hidden anyway.
         */
        public final void bindViews(View view) {
            closeView = (FrameLayout) view.findViewById(R.id.viewClose);
            vipLayout = view.findViewById(R.id.giftVip);
            zsLayout = view.findViewById(R.id.giftZs);
            gzLayout = view.findViewById(R.id.giftGz);

            add1Layout = view.findViewById(R.id.add1);
            add2Layout = view.findViewById(R.id.add2);

            tvVip = (TextView) view.findViewById(R.id.tvVip);
            tvGetGift = (TextView) view.findViewById(R.id.tvGetGift);
            tvGz = (TextView) view.findViewById(R.id.tvGz);
            tvZs = (TextView) view.findViewById(R.id.tvZs);

            tvVip.setText(vipDays + "天");
            tvGz.setText(gzDays + "天");
            tvZs.setText(zsCount + "钻");

            // Each reward row shows only when its value is non-empty. add1 starts tied to the VIP
            // row and add2 to the gz row. Both act as separators between rows and are trimmed just
            // below.
            vipLayout.setVisibility(TextUtils.isEmpty(vipDays) ? View.GONE : View.VISIBLE);
            add1Layout.setVisibility(TextUtils.isEmpty(vipDays) ? View.GONE : View.VISIBLE);
            gzLayout.setVisibility(TextUtils.isEmpty(gzDays) ? View.GONE : View.VISIBLE);
            add2Layout.setVisibility(TextUtils.isEmpty(gzDays) ? View.GONE : View.VISIBLE);
            zsLayout.setVisibility(TextUtils.isEmpty(zsCount) ? View.GONE : View.VISIBLE);
            // Removes a separator that would trail the last visible row. For vip="7", gz="" and
            // zs="" only the VIP row shows, so add1 is hidden. For vip="7", gz="" and zs="100",
            // add1 stays visible between VIP and zs, and add2 is hidden with the gz row.
            if (!TextUtils.isEmpty(vipDays)) {
                if (TextUtils.isEmpty(gzDays) && TextUtils.isEmpty(zsCount)) {
                    add1Layout.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(gzDays)) {
                if (TextUtils.isEmpty(zsCount))
                    add2Layout.setVisibility(View.GONE);

            }

            // Dismisses without notifying any listener.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The dismiss sits inside the null check. With no confirm listener set, tapping
            // get-gift does nothing and the dialog stays open.
            tvGetGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmListener != null) {
                        confirmListener.onConfirmClick();
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Values are strings and are shown as given with a unit suffix; an empty string or null
         * hides the row.
         */
        public Builder setVipDays(String vipDays) {
            this.vipDays = vipDays;
            return this;
        }

        public Builder setZsCount(String zsCount) {
            this.zsCount = zsCount;
            return this;
        }

        public Builder setGzDays(String gzDays) {
            this.gzDays = gzDays;
            return this;
        }

        public Builder setConfirmListener(ConfirmClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Builder setDismissListener(OnGiftDialogDimissListener dismissListener){
            this.dismissListener = dismissListener;
            return this;
        }
    }

    public interface ConfirmClickListener {
        void onConfirmClick();
    }

    public interface CancelClickListener {
        void onCancelClick();
    }
}

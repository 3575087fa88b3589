/*
 * As in CommonHintDialog, the Builder holds all the state and create() builds, fills and sizes the
 * dialog; the dialog class only passes the theme on. It reuses CommonHintDialog.Builder.show,
 * which is package-private and so reachable only from this package, to hide empty sub content and
 * buttons. This Builder has no cancelable flag, so cancel behaviour stays at Dialog's default.
 */
package com.ralmero.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmero.baselib.R;

/**
 * Dialog that offers VIP or a recharge: an optional icon, content and sub content, and up to two
 * buttons; a button shows only when its text was set. Each button closes the dialog, then calls
 * its listener.
 */
public class CommonVipDialog extends Dialog {

    public CommonVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface CancelClickListener {
        void onCancelClick();
    }

    public interface ConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * create() copies texts and the icon into views once. The click lambdas read cancelListener
     * and confirmListener from this Builder when a click happens, so they pick up listeners set
     * after create().
     */
    public static class Builder {
        public Context context;
        /**
         * A drawable resource id. 0, the default, means no icon and hides the image view.
         */
        public int icon;
        public String content;
        public String subContent;
        public String confirmText;
        public String cancelText;
        public CancelClickListener cancelListener;
        public ConfirmClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSubContent(String subContent) {
            this.subContent = subContent;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelClickListener(CancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmClickListener(ConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public CommonVipDialog create() {
            CommonVipDialog dialog = new CommonVipDialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_vip, null, false);
            ImageView iconView = view.findViewById(R.id.iv_icon);
            // 0 is never a valid resource id, which is why it works as the no-icon marker.
            if (icon != 0) {
                iconView.setImageResource(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
            TextView subView = view.findViewById(R.id.tv_sub_content);
            TextView cancelView = view.findViewById(R.id.tv_cancel);
            TextView confirmView = view.findViewById(R.id.tv_confirm);
            // Content was set just above with no visibility check, so empty content leaves an
            // empty but visible view. Sub content and both buttons hide when their text is null or
            // empty; with neither button text set, the dialog has no button and closes only
            // through Dialog's own cancel handling or a dismiss() from the caller.
            CommonHintDialog.Builder.show(subView, subContent);
            CommonHintDialog.Builder.show(cancelView, cancelText);
            CommonHintDialog.Builder.show(confirmView, confirmText);
            cancelView.setOnClickListener(v -> {
                // For either button the dialog is dismissed first and the listener runs after; a
                // null listener just closes the dialog.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            });
            confirmView.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirmClick();
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // 80% of the screen width, truncated: a 720 px screen gives 576 px.
            lp.width = (int) (d.widthPixels * 0.8);
            window.setAttributes(lp);
            return dialog;
        }
    }
}

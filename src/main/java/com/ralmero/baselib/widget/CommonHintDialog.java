/*
 * The Builder collects texts, a cancelable flag and two click listeners, and create() inflates the
 * layout, fills it and sizes the window; the dialog class itself only passes the theme on to
 * Dialog. Callers chain the setters, call create(), then show() the returned dialog. The static
 * show helper, which hides a text view whose text is empty, is also used by
 * CommonVipDialog.Builder.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmero.baselib.R;

/**
 * Hint dialog with a content text and up to two buttons; a button shows only when its text was
 * set on Builder. Each button closes the dialog, then calls its listener.
 */
public class CommonHintDialog extends Dialog {

    public CommonHintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface CommonCancelClickListener {
        void onCancelClick();
    }

    public interface CommonConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * The fields are public and read by create(). Texts are copied into the views when create()
     * runs, but the click lambdas read cancelListener and confirmListener from this Builder at
     * click time, so a listener set after create() still takes effect.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String content;
        public String confirmText;
        public String cancelText;
        /**
         * Defaults to true, so back press and a touch outside close the dialog unless
         * setCancelable(false) is called.
         */
        public boolean cancelable = true;
        public CommonCancelClickListener cancelListener;
        public CommonConfirmClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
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

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelClickListener(CommonCancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmClickListener(CommonConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public CommonHintDialog create() {
            // The view is inflated with no parent, so its root layout_ params are dropped and the
            // window width set below decides the width.
            CommonHintDialog dialog = new CommonHintDialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_hint, null, false);
            TextView titleView = view.findViewById(R.id.tv_title);
            TextView contentView = view.findViewById(R.id.tv_content);
            TextView cancelView = view.findViewById(R.id.tv_cancel);
            TextView confirmView = view.findViewById(R.id.tv_confirm);
            show(titleView, title);
            // Unlike the title and the buttons, the content view stays visible even when content
            // is null or empty.
            contentView.setText(content);
            show(cancelView, cancelText);
            show(confirmView, confirmText);
            cancelView.setOnClickListener(v -> {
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
            // One flag drives both back-press cancel and touch-outside cancel, so this Builder
            // cannot set them apart.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // 80% of the screen width in pixels, truncated: a 1080 px wide screen gives 864 px.
            // Only the width changes; the height stays as the window attributes had it.
            lp.width = (int) (d.widthPixels * 0.8);
            window.setAttributes(lp);
            return dialog;
        }

        /**
         * Hides the view for null or an empty string and shows it otherwise. The text is set in
         * both cases, so a hidden view still holds the empty value.
         */
        static void show(TextView view, String text) {
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            view.setText(text);
        }
    }
}

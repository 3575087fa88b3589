/*
 * Builder collects the texts, cancelability and two button listeners, and create inflates
 * dialog_alipay_recommend into a dialog in the CustomDialog style. The WeChat button reports
 * BUTTON_NEGATIVE to its listener and the Alipay button reports BUTTON_POSITIVE. A button with no
 * listener does nothing, not even close the dialog. Each create call builds a new dialog from the
 * builder's current values.
 */
package com.ralmero.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmero.baselib.R;

/**
 * Offers both ways to pay and recommends Alipay: a message, a badge on the Alipay button, and a
 * listener per button; each listener gets the dialog and closes it itself.
 */
public class AlipayRecommendDialog extends Dialog {

    /**
     * Used by Builder.create; a dialog built directly has no content view.
     */
    public AlipayRecommendDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String badgeText;
        /**
         * A null or empty value keeps the layout's own label on the WeChat button.
         */
        private String wechatText;
        /**
         * Defaults to true, so the back key may close the dialog unless this is set to false.
         */
        private boolean cancelable = true;
        private DialogInterface.OnClickListener wechatListener;
        private DialogInterface.OnClickListener alipayListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBadgeText(String badgeText) {
            this.badgeText = badgeText;
            return this;
        }

        public Builder setWechatText(String wechatText) {
            this.wechatText = wechatText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setWechatClickListener(DialogInterface.OnClickListener listener) {
            this.wechatListener = listener;
            return this;
        }

        public Builder setAlipayClickListener(DialogInterface.OnClickListener listener) {
            this.alipayListener = listener;
            return this;
        }

        public AlipayRecommendDialog create() {
            AlipayRecommendDialog dialog = new AlipayRecommendDialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_alipay_recommend, null, false);
            ((TextView) view.findViewById(R.id.tv_content)).setText(message);
            TextView badge = view.findViewById(R.id.tv_badge);
            badge.setText(badgeText);
            // A null or empty badgeText hides the badge rather than showing it empty.
            badge.setVisibility(TextUtils.isEmpty(badgeText) ? View.GONE : View.VISIBLE);
            TextView wechat = view.findViewById(R.id.tv_wechat);
            if (!TextUtils.isEmpty(wechatText)) {
                wechat.setText(wechatText);
            }
            // The lambda reads the builder's field at click time, so a listener set on the builder
            // after create still applies to this dialog.
            wechat.setOnClickListener(v -> {
                if (wechatListener != null) {
                    wechatListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            view.findViewById(R.id.tv_alipay).setOnClickListener(v -> {
                if (alipayListener != null) {
                    alipayListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialog.setContentView(view);
            // false stops the back key from closing the dialog, leaving the two buttons' listeners
            // as the way out.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}

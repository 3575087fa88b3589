/*
 * Builds a non-cancellable prompt with a text, a confirm button and a cancel button. Builder
 * setters only store values; create inflates the layout, applies any non-empty texts in bindViews
 * and wires both buttons, so the values must be set before create is called. Each button calls its
 * listener first and then dismisses the dialog.
 */
package com.ralmero.yr.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmero.yr.R;

/**
 * Describe: 女性用户APP下载弹窗
 */
public class FemaleDownloadDialog extends Dialog {
    public FemaleDownloadDialog(@NonNull Context context) {
        super(context);
    }

    public FemaleDownloadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public FemaleDownloadDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface OnUpdateConfirmListener {
        void onConfirmClick();
    }

    public interface OnUpdateCancelListener {
        void onCancelClick();
    }

    public static class Builder {
        public Context context;
        public OnUpdateConfirmListener confirmListener;
        public TextView tvUpdateConfirm;
        public String content;
        public String confirmText;
        public String cancelText;
        public TextView tvUpdateContent;
        public TextView tvUpdateCancel;
        /**
         * Created once from the builder's context in the constructor and reused by every create
         * call.
         */
        public LayoutInflater inflater;
        public FemaleDownloadDialog dialog;
        public OnUpdateCancelListener cancelListener;
        public View contentView;

        public Builder(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Builder setConfirmListener(OnUpdateConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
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

        public Builder setCancelListener(OnUpdateCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public FemaleDownloadDialog create() {
            dialog = new FemaleDownloadDialog(context, R.style.CustomDialog);
            contentView = inflater.inflate(R.layout.dialog_female_download, null, false);
            // Back presses and outside touches are both ignored, which leaves the two buttons as
            // the user's way to close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // bindViews needs only the inflated view, so it can run before setContentView; it
            // reads the builder fields as they are at this moment.
            bindViews(contentView);
            dialog.setContentView(contentView);
            return dialog;
        }

        public final void bindViews(View contentView) {
            tvUpdateContent = contentView.findViewById(R.id.tv_update_content);
            tvUpdateConfirm = contentView.findViewById(R.id.tv_update_confirm);
            tvUpdateCancel = contentView.findViewById(R.id.tv_update_cancel);
            // Null or empty strings leave the layout's default texts in place.
            if (!TextUtils.isEmpty(content)) {
                tvUpdateContent.setText(content);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                tvUpdateConfirm.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                tvUpdateCancel.setText(cancelText);
            }
            tvUpdateConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it acts while the dialog is still
                    // showing; with no listener the button only closes the dialog.
                    if (confirmListener != null) {
                        confirmListener.onConfirmClick();
                    }
                    dialog.dismiss();
                }
            });
            tvUpdateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel path follows the same order, listener first and then dismiss.
                    if (cancelListener != null) {
                        cancelListener.onCancelClick();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

}

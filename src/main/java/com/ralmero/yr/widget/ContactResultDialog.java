/*
 * Builds a result prompt that shows one of two layouts in a single view: a text with cancel and
 * confirm buttons, or a text with one acknowledge button. Builder setters only store values;
 * create inflates the layout, applies them in bindViews and sizes the window, so setters called
 * after create do not change that dialog. Every button dismisses the dialog before calling its
 * listener, and the confirm and acknowledge buttons both call the same confirm listener.
 */
package com.ralmero.yr.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.ralmero.yr.R;

/**
 * @describe: 联系结果提示弹窗
 */
public class ContactResultDialog extends Dialog {

    public interface CommonCancelClickListener {
        void onCancelClick();
    }

    public interface CommonConfirmClickListener {
        void onConfirmClick();
    }

    public ContactResultDialog(@NonNull Context context) {
        super(context);
    }

    public ContactResultDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ContactResultDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        public View contentView;
        public String confirmText;
        public String cancelText;
        public Context context;
        public CommonConfirmClickListener confirmListener;
        public CommonCancelClickListener cancelListener;
        /**
         * Defaults to false, so unless it is set the dialog ignores both back presses and outside
         * touches.
         */
        public boolean cancelable;
        public ContactResultDialog dialog;
        public String content;
        /**
         * Defaults to false, which shows the single-button layout.
         */
        public boolean hasContent;
        public TextView tvContent;
        public TextView tvCancel;
        public TextView tvConfirm;
        public Group groupHasContent;
        public Group groupNoContent;
        public TextView tvNoContent;
        public TextView tvKnow;

        /**
         * This context is used both to inflate the layout and to read the screen metrics in
         * create.
         */
        public Builder(Context context) {
            this.context = context;
        }


        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHasContent(boolean hasContent) {
            this.hasContent = hasContent;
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

        public Builder setCancelListener(CommonCancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmListener(CommonConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Each call builds a new dialog and rebinds the view fields, so the builder's view
         * references point at the most recent dialog.
         */
        public ContactResultDialog create() {
            dialog = new ContactResultDialog(context, R.style.CustomDialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_contact_result, null, false);
            bindViews(contentView);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // The same flag controls whether touching outside cancels the dialog.
            dialog.setCanceledOnTouchOutside(cancelable);
            //调整弹窗的大小
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            //弹窗宽度为屏幕宽度的80%
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        public final void bindViews(View contentView) {
            tvContent =  contentView.findViewById(R.id.tv_content);
            tvCancel =  contentView.findViewById(R.id.tv_cancel);
            tvConfirm =  contentView.findViewById(R.id.tv_confirm);
            groupHasContent =  contentView.findViewById(R.id.group_has_content);
            tvNoContent=contentView.findViewById(R.id.tv_no_content);
            tvKnow=contentView.findViewById(R.id.tv_know);
            groupNoContent=contentView.findViewById(R.id.group_no_content);

            // INVISIBLE rather than GONE keeps the space of the hidden group in the layout.
            if (hasContent) {
                groupHasContent.setVisibility(View.VISIBLE);
                groupNoContent.setVisibility(View.INVISIBLE);
            }else {
                groupHasContent.setVisibility(View.INVISIBLE);
                groupNoContent.setVisibility(View.VISIBLE);
            }

            // The same text goes to both layouts, so switching hasContent needs no second setter;
            // null or empty keeps the layout's default texts.
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
                tvNoContent.setText(content);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                tvCancel.setText(cancelText);
            }
            // confirmText labels both the confirm button and the acknowledge button.
            if (!TextUtils.isEmpty(confirmText)) {
                tvConfirm.setText(confirmText);
                tvKnow.setText(confirmText);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first and then notifies; with a null listener the button only
                    // closes the dialog.
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancelClick();
                    }
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirmClick();
                    }
                }
            });
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirmClick();
                    }
                }
            });
        }
    }
}

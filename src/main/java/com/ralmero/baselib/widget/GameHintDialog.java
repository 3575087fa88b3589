/*
 * Builds a general hint dialog with an optional title, content, and cancel and confirm buttons.
 * The Builder collects the text, listeners and a cancelable flag, and create inflates the layout,
 * lets bindViews apply the text and visibility, and sets the window to 80% of the screen width. A
 * button whose text is null or empty is hidden, and the two dividers and the content's bottom
 * padding follow how many buttons remain visible. Both buttons dismiss the dialog before calling
 * their listener.
 */
package com.ralmero.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.ralmero.baselib.R;

public class GameHintDialog extends Dialog {

    public GameHintDialog(@NonNull Context context) {
        super(context);
    }

    public GameHintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public GameHintDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface CommonCancelClickListener {
        void onCancelClick();
    }

    public interface CommonConfirmClickListener {
        void onConfirmClick();
    }

    public static class Builder {
        public Context context;
        public GameHintDialog dialog;
        public String title;
        public String content;
        public String confirmText;
        public String cancelText;
        /**
         * Defaults to false, which blocks back press and outside touch unless setCancelable(true)
         * is called.
         */
        public boolean cancelable;
        public CommonCancelClickListener cancelListener;
        public CommonConfirmClickListener confirmListener;
        public View view;
        public TextView titleView;
        public View divider1;
        public View divider2;
        public TextView contentView;
        public TextView cancelView;
        public TextView confirmView;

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

        public Builder setCancelListener(CommonCancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(CommonConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * The dialog exists before bindViews, because the button handlers dismiss it.
         */
        public GameHintDialog create() {
            dialog = new GameHintDialog(context, R.style.CustomDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.dialog_game_hint, null, false);
            bindViews(view);
            dialog.setContentView(view);
            // One flag controls both back-press cancelling and outside-touch cancelling.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
            // The cast truncates, e.g. 1080 px × 0.8 = 864 px.
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕的80%
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        public final void bindViews(View view) {
            titleView = view.findViewById(R.id.tv_title);
            divider1 = view.findViewById(R.id.view_divider);
            divider2 = view.findViewById(R.id.view_divider2);
            contentView = view.findViewById(R.id.tv_content);
            cancelView = view.findViewById(R.id.tv_cancel);
            confirmView = view.findViewById(R.id.tv_confirm);
            // A null or empty title removes the title row entirely rather than leaving a blank
            // line.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Empty content keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
            // A hidden button still gets its click listener below, but being GONE it cannot be
            // tapped.
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(cancelText);
            } else {
                cancelView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setText(confirmText);
            } else {
                confirmView.setVisibility(View.GONE);
            }
            // 都没有，则隐藏divider1、divider2
            if (confirmView.getVisibility() == View.GONE && cancelView.getVisibility() == View.GONE) {
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                contentView.setPadding(0, 0, 0, SizeUtils.dp2px(45f));
            } else if (confirmView.getVisibility() == View.VISIBLE && cancelView.getVisibility() == View.VISIBLE) { // 都有，则显示divider2、divider1
                divider2.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                contentView.setPadding(0, 0, 0, SizeUtils.dp2px(36f));
            } else {
                divider2.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.GONE);
                contentView.setPadding(0, 0, 0, SizeUtils.dp2px(36f));
            }
            // The dialog is dismissed first, and the listener is then called if one is set.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancelClick();
                    }
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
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

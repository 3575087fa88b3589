/*
 * Builds a dialog that shows a user's nickname and ID, with a close button and a confirm button.
 * The Builder stores values and listeners, and create inflates the layout, lets bindViews fill in
 * the text and wire the clicks, and sizes the window. The setters must be called before create,
 * since bindViews reads the fields only at that moment.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmero.baselib.R;

public class FindAccountDialog extends Dialog {

    public FindAccountDialog(@NonNull Context context) {
        super(context);
    }

    public FindAccountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public FindAccountDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface CancelClickListener {
        void onCancelClick();
    }

    public interface ConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * After create, the view fields hold the inflated layout and its children.
     */
    public static class Builder {
        public Context context;
        public FindAccountDialog dialog;
        public String userName;
        public String userId;
        public CancelClickListener cancelListener;
        public ConfirmClickListener confirmListener;
        public View view;
        public ImageView closeButton;
        public TextView userNameView;
        public TextView userIdView;
        public TextView confirmButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCancelListener(CancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(ConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * The dialog is assigned before bindViews so the click handlers can dismiss it; they read
         * the field at click time.
         */
        public FindAccountDialog create() {
            dialog = new FindAccountDialog(context, R.style.CustomDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.dialog_find_account, null, false);
            bindViews(view);
            dialog.setContentView(view);
            // Back press and outside touches are both disabled, so only the two buttons close the
            // dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
            // The cast truncates, e.g. 1080 px × 0.73 = 788.4, which becomes 788 px.
            lp.width = (int) (d.widthPixels * 0.73); // 宽度为屏幕的73%
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        public final void bindViews(View view) {
            closeButton = view.findViewById(R.id.ivClose);
            userNameView = view.findViewById(R.id.tvUserName);
            userIdView = view.findViewById(R.id.tvUserId);
            confirmButton = view.findViewById(R.id.tv_confirm);
            // A null or empty value leaves the layout's own text in place.
            if (!TextUtils.isEmpty(userName)) {
                userNameView.setText("用户昵称：" + userName);
            }
            if (!TextUtils.isEmpty(userId)) {
                userIdView.setText("用户ID：" + userId);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the confirm listener is notified.
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirmClick();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close only dismisses the dialog and notifies no listener.
                    dialog.dismiss();
                }
            });
        }

    }

}

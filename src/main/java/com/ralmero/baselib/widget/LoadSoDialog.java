/*
 * Builds a blocking dialog shown while a component loads. Back presses, outside touches and cancel
 * are all disabled, so the dialog closes only when code dismisses it. The Builder sets the window
 * width from the screen width.
 */
package com.ralmero.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.R;

public class LoadSoDialog extends Dialog {

    public static class Builder {
        private Context context;
        private View contentView;
        private String message;
        private LoadSoDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Window width is 78.7% of the screen width, truncated: a 1000 px wide screen gives 787
         * px.
         */
        public LoadSoDialog build() {
            dialog = new LoadSoDialog(context, R.style.CustomDialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.load_so_dialog, null, false);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.787);
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         * The stored message is not applied to any view by build().
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public LoadSoDialog(@NonNull Context context) {
        super(context);
    }

    public LoadSoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadSoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * super is not called, so back never closes the dialog. ToastUtils.showShort gets a please-wait
     * message instead.
     */
    @Override
    public void onBackPressed() {
        ToastUtils.showShort("正在加载视频通话组件，请稍候...");
    }

}

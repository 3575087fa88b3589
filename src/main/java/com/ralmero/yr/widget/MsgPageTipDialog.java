/*
 * Builds a non-cancelable dialog that lists tip items with a single confirm button. Builder.create
 * inflates the layout, binds the list and button through bindViews, and sets the window width.
 * setTips must be called before create, because the adapter takes the list at that point.
 * Confirming closes the dialog, stores false under "IsFirstClickMsg" in SPUtils, and then calls
 * the listener if one is set.
 */
package com.ralmero.yr.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.MsgPageTipAdapter;
import com.ralmero.yr.bean.MsgPageTipContentBean;

import java.util.List;

public class MsgPageTipDialog extends Dialog {

	public MsgPageTipDialog(@NonNull Context context) {
		super(context);
	}

	public MsgPageTipDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	public MsgPageTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public interface OnConfirmClickListener {
		void onConfirmClick();
	}


	public static class Builder {


		public Context context;
		public MsgPageTipDialog dialog;
		public View             contentView;
		public TextView         confirmText;
		public MsgPageTipAdapter      adapter;
		public View topView;
		public View bottomView;
		public List<MsgPageTipContentBean> tips;

		public Builder(Context context) {
			this.context = context;
		}

		public OnConfirmClickListener  confirmListener;
		public MsgPageTipDialog create() {
			dialog = new MsgPageTipDialog(context, R.style.CustomDialog);
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.dialog_msg_page_tip, null,false);
			bindViews(contentView);
			dialog.setContentView(contentView);
			// Back presses and outside taps are ignored, so the confirm button is the only way to
			// close the dialog.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			Window window = dialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Width is 87.5% of the screen width, truncated by the cast: 1080 pixels gives 945.
			layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.875);
			window.setAttributes(layoutParams);
			return dialog;
		}

		public final void bindViews(View contentView) {
			RecyclerView tipList = contentView.findViewById(R.id.rv_tips);
			// The adapter gets the list stored by setTips before create; a null list is passed to
			// it as is.
			adapter = new MsgPageTipAdapter(tips);
			tipList.setAdapter(adapter);
			confirmText = contentView.findViewById(R.id.tv_confirm);
			confirmText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The flag is written on every confirm, before the listener runs, so the
					// listener already sees the stored false.
					SPUtils.getInstance().put("IsFirstClickMsg", false);
					if (confirmListener != null) {
						confirmListener.onConfirmClick();
					}
				}
			});
		}

		public Builder setConfirmListener(OnConfirmClickListener confirmListener) {
			this.confirmListener = confirmListener;
			return this;
		}

		public Builder setTips(List<MsgPageTipContentBean> tips) {
			this.tips = tips;
			return this;
		}
	}
}

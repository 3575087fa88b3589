/*
 * Builds a fixed-width dialog that lists recommended friends in a three-column grid with cancel
 * and confirm buttons. Builder.create makes the dialog, inflates the layout, wires the views
 * through bindViews, then sizes the window. The friend list is handed to the adapter during
 * create, so setFriends must come first. The listeners are read only when a button is tapped.
 * Either button closes the dialog and then calls its listener if one is set.
 */
package com.ralmero.yr.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmero.yr.R;
import com.ralmero.yr.adapter.FriendRecommendAdapter;
import com.ralmero.yr.bean.FriendRecommendBean;

import java.util.List;

public class FriendRecommendDialog extends Dialog {

	public FriendRecommendDialog(@NonNull Context context) {
		super(context);
	}

	public FriendRecommendDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}


	public static class Builder {


		public Context                         context;
		public FriendRecommendDialog           dialog;
		public View                            contentView;
		public TextView                        confirmText;
		public TextView                        cancelText;
		public RecyclerView                    recyclerView;
		public FriendRecommendAdapter          adapter;
		public List<FriendRecommendBean> friends;

		public Builder(Context context) {
			this.context = context;
		}

		public OnConfirmClickListener  confirmListener;
		public OnCancelClickListener  cancelListener;
		public FriendRecommendDialog create() {
			dialog = new FriendRecommendDialog(context, R.style.CustomDialog);
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.dialog_friend_recommend, null,false);
			bindViews(contentView);
			dialog.setContentView(contentView);
			// Back presses and outside taps cannot close the dialog, so only the two buttons
			// dismiss it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			Window window = dialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// Width is 73.3% of the screen width, truncated by the cast: a 1080-pixel-wide screen
			// gives 791 pixels.
			layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.733);
			window.setAttributes(layoutParams);
			return dialog;
		}

		/**
		 * Runs inside create after the dialog field is set, which the click handlers rely on to
		 * dismiss it.
		 */
		public final void bindViews(View contentView) {
			recyclerView = contentView.findViewById(R.id.rv_list);
			cancelText = contentView.findViewById(R.id.tv_cancel);
			confirmText = contentView.findViewById(R.id.tv_confirm);

			// The adapter gets whatever list setFriends stored before create; a later setFriends
			// call does not reach this adapter.
			adapter = new FriendRecommendAdapter(friends);
			recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
			recyclerView.setAdapter(adapter);

			//取消
			cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss comes before the listener, so the dialog is already closed when the
					// callback runs.
					dialog.dismiss();
					if (cancelListener != null) {
						cancelListener.onCancelClick();
					}
				}
			});

			//通过
			confirmText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (confirmListener != null) {
						confirmListener.onConfirmClick();
					}
				}
			});
		}

		public Builder setFriends(List<FriendRecommendBean> friends) {
			this.friends = friends;
			return this;
		}

		public Builder setCancelListener(OnCancelClickListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}
		public Builder setConfirmListener(OnConfirmClickListener confirmListener) {
			this.confirmListener = confirmListener;
			return this;
		}

	}

	public interface OnCancelClickListener {
		void onCancelClick();
	}

	public interface OnConfirmClickListener {
		void onConfirmClick();
	}
}

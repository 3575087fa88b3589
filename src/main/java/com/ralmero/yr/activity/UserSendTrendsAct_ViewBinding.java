/*
 * Binds the views of UserSendTrendsAct's layout into the activity's fields and connects their
 * events back to it, then undoes all of that in unbind. The constructor finds each required id
 * under the given root, casts it when a typed field is needed, and keeps every view it attached a
 * listener to in its own fields so unbind can detach them later. Every click goes to
 * target.onViewClicked with the tapped view, and each edit of the content field is reported to
 * target.onTextChanged once the edit is finished. unbind works once: it clears target first, so a
 * second call throws IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class UserSendTrendsAct_ViewBinding implements Unbinder {

	/**
	 * Bound activity; set to null by unbind, which is how a repeated unbind is detected.
	 */
	public UserSendTrendsAct target;

	/**
	 * Views that received a listener are kept here so unbind can remove it without looking them up
	 * again.
	 */
	public View ivCloseView;
	public View tvCommitView;
	public View etContentView;
	/**
	 * The same watcher instance must be held because removeTextChangedListener only removes the
	 * exact object that was added.
	 */
	public TextWatcher contentWatcher;
	public View ivVideoCoverView;
	public View ivAddPicView;
	public View ivAddVideoView;
	public View ivVideoRemoveView;

	@UiThread
	public UserSendTrendsAct_ViewBinding(UserSendTrendsAct act) {
		// The decor view is the root of the whole window, so ids anywhere in the activity's layout
		// are found.
		this(act, act.getWindow()
						.getDecorView());
	}

	@UiThread
	public UserSendTrendsAct_ViewBinding(UserSendTrendsAct target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with an exception naming this description if the id is absent
		// under source, so a layout without view_status cannot bind.
		target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
		view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
		target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
		ivCloseView = view;
		// The debouncing listener ignores repeated taps in quick succession; each accepted tap
		// passes the view itself, so onViewClicked has to switch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
		target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
		tvCommitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onTextChanged'");
		target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
		etContentView = view;
		// Only afterTextChanged forwards; the other two callbacks are empty, so the activity
		// receives the whole Editable after each edit rather than the changed range.
		contentWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				target.onTextChanged(s);
			}
		}
		;
		((TextView) view).addTextChangedListener(contentWatcher);
		target.tvContentSize = Utils.findRequiredViewAsType(source, R.id.tv_content_size, "field 'tvContentSize'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_video_cover, "field 'ivVideoCover' and method 'onViewClicked'");
		target.ivVideoCover = Utils.castView(view, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
		ivVideoCoverView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_add_pic, "field 'ivAddPic' and method 'onViewClicked'");
		target.ivAddPic = Utils.castView(view, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
		ivAddPicView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_add_video, "field 'ivAddVideo' and method 'onViewClicked'");
		target.ivAddVideo = Utils.castView(view, R.id.iv_add_video, "field 'ivAddVideo'", ImageView.class);
		ivAddVideoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.groupAddMedia = Utils.findRequiredViewAsType(source, R.id.group_add_media, "field 'groupAddMedia'", Group.class);
		target.groupVideo = Utils.findRequiredViewAsType(source, R.id.group_video, "field 'groupVideo'", Group.class);
		target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
		// iv_video_remove has a click handler but no field in the activity, so only its raw view
		// is held here.
		view = Utils.findRequiredView(source, R.id.iv_video_remove, "method 'onViewClicked'");
		ivVideoRemoveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		UserSendTrendsAct target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before anything else so that any later call fails at the null check instead of
		// touching views that are already released.
		this.target = null;

		target.viewStatus = null;
		target.ivClose = null;
		target.tvCommit = null;
		target.etContent = null;
		target.tvContentSize = null;
		target.ivVideoCover = null;
		target.ivAddPic = null;
		target.ivAddVideo = null;
		target.groupAddMedia = null;
		target.groupVideo = null;
		target.rvPic = null;

		// Removing listeners drops the views' references to these handlers and, through them, to
		// the activity.
		ivCloseView.setOnClickListener(null);
		ivCloseView = null;
		tvCommitView.setOnClickListener(null);
		tvCommitView = null;
		((TextView) etContentView).removeTextChangedListener(contentWatcher);
		etContentView = null;
		contentWatcher = null;
		ivVideoCoverView.setOnClickListener(null);
		ivVideoCoverView = null;
		ivAddPicView.setOnClickListener(null);
		ivAddPicView = null;
		ivAddVideoView.setOnClickListener(null);
		ivAddVideoView = null;
		ivVideoRemoveView.setOnClickListener(null);
		ivVideoRemoveView = null;
	}
}

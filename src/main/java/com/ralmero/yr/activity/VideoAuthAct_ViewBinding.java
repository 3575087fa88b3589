/*
 * Binds VideoAuthAct's nine clickable views and routes each of their clicks to
 * target.onViewClicked, which tells them apart by id. Eight of them are also stored into the
 * activity's typed fields; commit gets only a listener. The constructor keeps every view it
 * attached a listener to in its own fields so unbind can clear the listeners and null the
 * activity's fields, and a second unbind throws because target is cleared first.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class VideoAuthAct_ViewBinding implements Unbinder {

	/**
	 * Bound activity; null after unbind, which marks the binding as released.
	 */
	public VideoAuthAct target;

	/**
	 * Views holding a listener are kept so unbind can detach each one without another lookup.
	 */
	public View iv1View;
	public View iv2View;
	public View ivPlay2View;
	public View iv3View;
	public View ivPlay3View;
	public View tvModify1View;
	public View tvModify2View;
	public View tvModify3View;
	public View commitView;

	@UiThread
	public VideoAuthAct_ViewBinding(VideoAuthAct act) {
		// Binding against the decor view lets ids anywhere in the activity's window be found.
		this(act, act.getWindow()
						.getDecorView());
	}

	@UiThread
	public VideoAuthAct_ViewBinding(VideoAuthAct target, View source) {
		this.target = target;

		View view;
		// A missing id makes findRequiredView fail with an exception naming this description, so
		// the layout must contain all nine ids.
		view = Utils.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onViewClicked'");
		target.iv1 = Utils.castView(view, R.id.iv1, "field 'iv1'", ImageView.class);
		iv1View = view;
		// The debouncing listener ignores rapid repeat taps, so a double tap on commit does not
		// run submit twice in a row.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv2, "field 'iv2' and method 'onViewClicked'");
		target.iv2 = Utils.castView(view, R.id.iv2, "field 'iv2'", ImageView.class);
		iv2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_play2, "field 'ivPlay2' and method 'onViewClicked'");
		target.ivPlay2 = Utils.castView(view, R.id.iv_play2, "field 'ivPlay2'", ImageView.class);
		ivPlay2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv3, "field 'iv3' and method 'onViewClicked'");
		target.iv3 = Utils.castView(view, R.id.iv3, "field 'iv3'", ImageView.class);
		iv3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_play3, "field 'ivPlay3' and method 'onViewClicked'");
		target.ivPlay3 = Utils.castView(view, R.id.iv_play3, "field 'ivPlay3'", ImageView.class);
		ivPlay3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_modify1, "field 'tvModify1' and method 'onViewClicked'");
		target.tvModify1 = Utils.castView(view, R.id.tv_modify1, "field 'tvModify1'", TextView.class);
		tvModify1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_modify2, "field 'tvModify2' and method 'onViewClicked'");
		target.tvModify2 = Utils.castView(view, R.id.tv_modify2, "field 'tvModify2'", TextView.class);
		tvModify2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_modify3, "field 'tvModify3' and method 'onViewClicked'");
		target.tvModify3 = Utils.castView(view, R.id.tv_modify3, "field 'tvModify3'", TextView.class);
		tvModify3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// commit has a handler but no field in the activity, so its view lives only in commitView.
		view = Utils.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
		commitView = view;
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
		VideoAuthAct target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so any later unbind fails at the null check instead of running on released
		// views.
		this.target = null;

		target.iv1 = null;
		target.iv2 = null;
		target.ivPlay2 = null;
		target.iv3 = null;
		target.ivPlay3 = null;
		target.tvModify1 = null;
		target.tvModify2 = null;
		target.tvModify3 = null;

		// Removing each listener drops the views' references to these handlers and, through them,
		// to the activity.
		iv1View.setOnClickListener(null);
		iv1View = null;
		iv2View.setOnClickListener(null);
		iv2View = null;
		ivPlay2View.setOnClickListener(null);
		ivPlay2View = null;
		iv3View.setOnClickListener(null);
		iv3View = null;
		ivPlay3View.setOnClickListener(null);
		ivPlay3View = null;
		tvModify1View.setOnClickListener(null);
		tvModify1View = null;
		tvModify2View.setOnClickListener(null);
		tvModify2View = null;
		tvModify3View.setOnClickListener(null);
		tvModify3View = null;
		commitView.setOnClickListener(null);
		commitView = null;
	}
}

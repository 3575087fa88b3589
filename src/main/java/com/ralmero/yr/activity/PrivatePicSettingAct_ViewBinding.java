/*
 * Connects the views of PrivatePicSettingAct to its fields and routes clicks on send, charge,
 * free, the picture and the back icon to onViewClicked. Each clickable view is also kept in a
 * field of its own so that unbind can detach its listener; iv_back has no activity field and is
 * held only by viewIvBack. Clicks go through ButterKnife's DebouncingOnClickListener, which drops
 * rapid repeated taps. unbind nulls the activity's fields and the view references, and it may run
 * only once.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class PrivatePicSettingAct_ViewBinding implements Unbinder {
	public PrivatePicSettingAct target;

	public View viewTvSend;

	public View viewTvCharge;

	public View viewTvFree;

	public View viewIvPic;

	public View viewIvBack;

	@UiThread
	public PrivatePicSettingAct_ViewBinding( PrivatePicSettingAct target) {
		// Searches the whole decor view, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PrivatePicSettingAct_ViewBinding( final PrivatePicSettingAct target,  View source) {
		this.target = target;

		View view;
		// Each lookup throws an exception naming the field if the id is missing from the layout,
		// so the layout and the fields must stay in step.
		target.statusView = Utils.findRequiredView(source,R.id.view_status, "field 'statusView'");
		view = Utils.findRequiredView(source,R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
		// castView checks that the found view is a TextView before assigning it.
		target.tvSend = Utils.castView(view, R.id.tv_send,"field 'tvSend'", TextView.class);
		viewTvSend = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});

		view = Utils.findRequiredView(source,R.id.tv_charge, "field 'tvCharge' and method 'onViewClicked'");
		target.tvCharge = Utils.castView(view,R.id.tv_charge,"field 'tvCharge'", TextView.class);
		viewTvCharge = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});

		view = Utils.findRequiredView(source,R.id.tv_free, "field 'tvFree' and method 'onViewClicked'");
		target.tvFree = Utils.castView(view,R.id.tv_free, "field 'tvFree'", TextView.class);
		viewTvFree = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});

		target.tvPriceTitle = Utils.findRequiredViewAsType(source,R.id.tv_price_title,"field 'tvPriceTitle'", TextView.class);
		target.etPrice = Utils.findRequiredViewAsType(source,R.id.et_price,"field 'etPrice'", EditText.class);
		// The Group shows or hides the price views together, which is what selectPriceMode
		// toggles.
		target.groupPrice = Utils.findRequiredViewAsType(source,R.id.group_price,"field 'groupPrice'", Group.class);
		view = Utils.findRequiredView(source,R.id.iv_pic, "field 'ivPic' and method 'onViewClicked'");
		target.ivPic = Utils.castView(view,R.id.iv_pic, "field 'ivPic'", ImageView.class);
		viewIvPic = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});

		view = Utils.findRequiredView(source,R.id.iv_back, "method 'onViewClicked'");
		viewIvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});

	}

	@Override
	@CallSuper
	public void unbind() {
		  PrivatePicSettingAct target = this.target;
		// Calling unbind a second time throws, because the first call nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.statusView = null;
		target.tvSend = null;
		target.tvCharge = null;
		target.tvFree = null;
		target.tvPriceTitle = null;
		target.etPrice = null;
		target.groupPrice = null;
		target.ivPic = null;

		// The listeners are removed so the views no longer reference the activity through the
		// anonymous listeners.
		viewTvSend.setOnClickListener(null);
		viewTvSend =  null;
		viewTvCharge.setOnClickListener(null);
		viewTvCharge =  null;
		viewTvFree.setOnClickListener(null);
		viewTvFree =  null;
		viewIvPic.setOnClickListener(null);
		viewIvPic =  null;
		viewIvBack.setOnClickListener(null);
		viewIvBack =  null;
	}
}

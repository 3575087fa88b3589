/*
 * Binds the three status labels of PrivateSettingAct and routes clicks on the location, camera and
 * microphone rows to btnClick. The rows have no activity fields; they are kept only in this
 * binding so that unbind can remove their listeners. unbind nulls the labels, detaches the
 * listeners and throws if it is called again.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class PrivateSettingAct_ViewBinding implements Unbinder {
	public PrivateSettingAct target;

	public View viewLlLocation;

	public View viewLlCamera;

	public View viewLlMic;

	@UiThread
	public PrivateSettingAct_ViewBinding( PrivateSettingAct target) {
		// Looks up views under the window decor view, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PrivateSettingAct_ViewBinding( final PrivateSettingAct target,  View source) {
		this.target = target;

		View view;
		target.tv_location = Utils.findRequiredViewAsType(source,R.id.tv_location,"field 'tv_location'", TextView.class);
		target.tv_camera = Utils.findRequiredViewAsType(source,R.id.tv_camera, "field 'tv_camera'", TextView.class);
		target.tv_mic = Utils.findRequiredViewAsType(source,R.id.tv_mic, "field 'tv_mic'", TextView.class);
		view = Utils.findRequiredView(source,R.id.ll_location, "method 'btnClick'");
		viewLlLocation = view;
		// ButterKnife's DebouncingOnClickListener drops repeated taps in quick succession, so a
		// single tap opens settings only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.btnClick(clicked);
			}
		});

		view = Utils.findRequiredView(source,R.id.ll_camera, "method 'btnClick'");
		viewLlCamera = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.btnClick(clicked);
			}
		});

		view = Utils.findRequiredView(source,R.id.ll_mic, "method 'btnClick'");
		viewLlMic = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.btnClick(clicked);
			}
		});

	}

	@Override
	@CallSuper
	public void unbind() {
		  PrivateSettingAct target = this.target;
		// A second unbind throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_location = null;
		target.tv_camera = null;
		target.tv_mic = null;

		// Removing the listeners drops the anonymous listeners' references to the activity.
		viewLlLocation.setOnClickListener(null);
		viewLlLocation =  null;
		viewLlCamera.setOnClickListener(null);
		viewLlCamera =  null;
		viewLlMic.setOnClickListener(null);
		viewLlMic =  null;
	}
}

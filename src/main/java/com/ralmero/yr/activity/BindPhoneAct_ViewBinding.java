/*
 * Wires the activity's views and clicks. The constructor finds the four required views by id,
 * stores them in the activity's fields and sends clicks on both buttons to btnClick through
 * debouncing listeners. unbind reverses this by clearing those fields and listeners, which is why
 * the activity null-checks tvGetCode and tvUpdate.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class BindPhoneAct_ViewBinding implements Unbinder {
  public BindPhoneAct target;

  public View viewTvGetCode;

  public View viewTvUpdate;

  @UiThread
  public BindPhoneAct_ViewBinding(BindPhoneAct target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneAct_ViewBinding(final BindPhoneAct target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The view is also kept in viewTvGetCode so unbind can still remove its listener after the
    // activity field is cleared.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'btnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'btnClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    viewTvUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneAct target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvUpdate = null;

    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvUpdate.setOnClickListener(null);
    viewTvUpdate = null;
  }
}

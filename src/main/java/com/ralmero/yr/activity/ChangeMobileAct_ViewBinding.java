/*
 * Fills the view fields of ChangeMobileAct by looking up each id under a source view, and clears
 * them again on unbind. Every lookup is required and typed, so a missing id or a wrong widget
 * class fails during construction.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class ChangeMobileAct_ViewBinding implements Unbinder {
  public ChangeMobileAct target;

  @UiThread
  public ChangeMobileAct_ViewBinding(ChangeMobileAct target) {
    // Uses the activity window's decor view as the source, so its content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobileAct_ViewBinding(ChangeMobileAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobileAct target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields is what makes ChangeMobileAct's null checks on tvGetCode matter for late
    // countdown ticks.
    target.viewStatus = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvLogin = null;
    target.tvInfo = null;
  }
}

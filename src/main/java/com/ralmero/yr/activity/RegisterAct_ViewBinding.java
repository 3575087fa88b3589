/*
 * Binds RegisterAct's views by id into its public fields and sends clicks on the get-code, next
 * and agreement views to `btnClick`, through a debouncing listener. The single-argument
 * constructor uses the activity window's decor view as the root for the lookups. `unbind` reverses
 * this: it nulls the target's fields, removes the three click listeners and drops the target, and
 * a second call throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class RegisterAct_ViewBinding implements Unbinder {
  public RegisterAct target;

  /**
   * These hold the three clickable views so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  public View getCodeView;

  public View nextView;

  public View agreementView;

  @UiThread
  public RegisterAct_ViewBinding(RegisterAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAct_ViewBinding(final RegisterAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants take a description of the field, which is used in the
    // error raised when the id is missing from the layout.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // One lookup both fills tvGetCode and receives the click listener, which is why the
    // description names the field and btnClick.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'btnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'btnClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'btnClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAct target = this.target;
    // Clearing this.target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.etPhone = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.tvNext = null;
    target.tvAgreement = null;
    target.cbAgreement = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}

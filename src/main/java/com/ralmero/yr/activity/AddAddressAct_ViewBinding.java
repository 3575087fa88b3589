/*
 * Wires AddAddressAct to its layout: six views are looked up by id under a root and stored in the
 * activity's fields, and the add button gets a debounced listener forwarding to btnClick. The
 * button is kept here so unbind can remove that listener after nulling the fields.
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

public class AddAddressAct_ViewBinding implements Unbinder {
  public AddAddressAct target;

  public View addButton;

  @UiThread
  public AddAddressAct_ViewBinding(AddAddressAct target) {
    // Defaults the root to the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressAct_ViewBinding(final AddAddressAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvNameNum = Utils.findRequiredViewAsType(source, R.id.tv_name_num, "field 'tvNameNum'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvAddressNum = Utils.findRequiredViewAsType(source, R.id.tv_address_num, "field 'tvAddressNum'", TextView.class);
    // The button has no field in the activity; the text "method 'btnClick'" only labels the error
    // thrown if tv_add is missing.
    View view = Utils.findRequiredView(source, R.id.tv_add, "method 'btnClick'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressAct target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.etName = null;
    target.tvNameNum = null;
    target.etPhone = null;
    target.etAddress = null;
    target.tvAddressNum = null;

    addButton.setOnClickListener(null);
    addButton = null;
  }
}

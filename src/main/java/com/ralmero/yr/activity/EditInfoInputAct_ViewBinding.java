/*
 * Binds the input screen's status bar placeholder, text field and hint text by id into the
 * activity's fields, and clears them on unbind. Every lookup is required, so a layout missing one
 * of the ids fails in the constructor. A second unbind throws because target is already null.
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

public class EditInfoInputAct_ViewBinding implements Unbinder {
  public EditInfoInputAct target;

  @UiThread
  public EditInfoInputAct_ViewBinding(EditInfoInputAct target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoInputAct_ViewBinding(EditInfoInputAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoInputAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.etContent = null;
    target.tvHint = null;
  }
}

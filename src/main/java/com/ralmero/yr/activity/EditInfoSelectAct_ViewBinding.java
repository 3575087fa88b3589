/*
 * Binds the select screen's status bar placeholder and tag flow layout by id into the activity's
 * fields, and nulls them on unbind. A missing id, or a tag_info view that is not a TagFlowLayout,
 * fails in the constructor. Calling unbind twice throws.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class EditInfoSelectAct_ViewBinding implements Unbinder {
  public EditInfoSelectAct target;

  @UiThread
  public EditInfoSelectAct_ViewBinding(EditInfoSelectAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoSelectAct_ViewBinding(EditInfoSelectAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tagInfo = Utils.findRequiredViewAsType(source, R.id.tag_info, "field 'tagInfo'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoSelectAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tagInfo = null;
  }
}

/*
 * Binds TextDriftBottleFragment's text box and counter label by id, and clears both on unbind.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class TextDriftBottleFragment_ViewBinding implements Unbinder {
  public TextDriftBottleFragment target;

  @UiThread
  public TextDriftBottleFragment_ViewBinding(TextDriftBottleFragment target, View source) {
    this.target = target;

    // Each lookup checks the field's type and fails with a message naming the field if the id is
    // absent or the type differs.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextDriftBottleFragment target = this.target;
    // A second unbind is rejected. After the first, getContent sees a null etContent and returns
    // an empty string.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvStatistics = null;
  }
}

/*
 * Binds DanMuDialog.llContainer to the ll_container view inside the given source, and clears that
 * binding on unbind. DanMuDialog keeps the Unbinder and calls unbind in onDestroyView.
 */
package com.ralmero.baselib.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.baselib.R;

public class DanMuDialog_ViewBinding implements Unbinder {
  public DanMuDialog target;

  @UiThread
  public DanMuDialog_ViewBinding(DanMuDialog target, View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DanMuDialog target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
  }
}

/*
 * Finds the PhotoView under source and stores it in PicFg's iv_pic, then clears that field on
 * unbind. A second unbind throws because target is already null.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralmero.yr.R;

public class PicFg_ViewBinding implements Unbinder {
  public PicFg target;

  @UiThread
  public PicFg_ViewBinding(PicFg target, View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
  }
}

/*
 * Binds the single RecyclerView field of PackMarketItemFg from the view with id rv_gift in the
 * given source view, and clears that field again on unbind.
 */
package com.ralmero.baselib.widget.pack;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.baselib.R;

public class PackMarketItemFg_ViewBinding implements Unbinder {
  public PackMarketItemFg target;

  @UiThread
  public PackMarketItemFg_ViewBinding(PackMarketItemFg target, View source) {
    this.target = target;

    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackMarketItemFg target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGift = null;
  }
}

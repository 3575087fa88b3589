/*
 * Binds the two views of BottleTipDialog from its inflated layout and routes clicks on the take
 * button to btnClick, then clears those references on unbind. The constructor must run before the
 * dialog touches tvHint or tvTakeBottle, and unbind can succeed only once.
 */
package com.ralmero.yr.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

import me.grantland.widget.AutofitTextView;

public class BottleTipDialog_ViewBinding implements Unbinder {
  public BottleTipDialog target;

  public View viewTakeBottle;

  @UiThread
  public BottleTipDialog_ViewBinding(final BottleTipDialog target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing or the view has another type, naming the
    // field in the message.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", AutofitTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_take_bottle, "field 'tvTakeBottle' and method 'btnClick'");
    target.tvTakeBottle = Utils.castView(view, R.id.tv_take_bottle, "field 'tvTakeBottle'", TextView.class);
    viewTakeBottle = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach btnClick, on top of
    // the dialog's own fast-click check.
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
    BottleTipDialog target = this.target;
    // A second call throws, since the first call already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvHint = null;
    target.tvTakeBottle = null;

    viewTakeBottle.setOnClickListener(null);
    viewTakeBottle = null;
  }
}

/*
 * Binds QqwwAct's claim button and days text from the decor view, or from a given root, and sends
 * debounced taps on the button to btnClick. unbind clears both fields and the button listener, and
 * throws if called twice. tvDays gets no listener, because QqwwAct handles taps only on tv_get.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class QqwwAct_ViewBinding implements Unbinder {
  public QqwwAct target;

  public View tvGetView;

  @UiThread
  public QqwwAct_ViewBinding(QqwwAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QqwwAct_ViewBinding(final QqwwAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get, "field 'tvGet' and method 'btnClick'");
    target.tvGet = Utils.castView(view, R.id.tv_get, "field 'tvGet'", TextView.class);
    // Held so unbind can remove the listener set just below.
    tvGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    QqwwAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGet = null;
    target.tvDays = null;

    tvGetView.setOnClickListener(null);
    tvGetView = null;
  }
}

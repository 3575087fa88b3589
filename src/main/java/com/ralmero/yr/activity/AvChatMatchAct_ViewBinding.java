/*
 * Connects AvChatMatchAct's bound fields and its match click handler to views found under a root
 * view, and clears them again in unbind. The one-argument constructor uses the window's decor view
 * as that root, so it needs the content view to be set already. The match view is also kept in
 * viewMatch so that unbind can remove its click listener.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.moxun.tagcloudlib.view.TagCloudView;
import com.ralmero.yr.R;

public class AvChatMatchAct_ViewBinding implements Unbinder {
  public AvChatMatchAct target;

  public View viewMatch;

  @UiThread
  public AvChatMatchAct_ViewBinding(AvChatMatchAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvChatMatchAct_ViewBinding(final AvChatMatchAct target, View source) {
    this.target = target;

    View view;
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TagCloudView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // A single lookup serves both the match field and the click handler, so the error message
    // names both.
    view = Utils.findRequiredView(source, R.id.match, "field 'match' and method 'onViewClicked'");
    target.match = Utils.castView(view, R.id.match, "field 'match'", TextView.class);
    viewMatch = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one burst of taps
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AvChatMatchAct target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tag = null;
    target.tip = null;
    target.match = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewMatch.setOnClickListener(null);
    viewMatch = null;
  }
}

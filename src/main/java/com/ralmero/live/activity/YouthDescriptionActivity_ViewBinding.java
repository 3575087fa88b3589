package com.ralmero.live.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.live.R;

/**
 * Binds YouthDescriptionActivity's status view, commit button and hint text, and routes
 * commit-button clicks to onViewClicked through a debouncing listener.
 */
public class YouthDescriptionActivity_ViewBinding implements Unbinder {
  public YouthDescriptionActivity target;

  /**
   * Keeps the commit view after binding so unbind can remove its click listener.
   */
  public View commitView;

  @UiThread
  public YouthDescriptionActivity_ViewBinding(YouthDescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouthDescriptionActivity_ViewBinding(final YouthDescriptionActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    // The description string names both the field and the method so a missing view error says what
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener drops clicks that come too close together, so one tap opens the
    // password screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
  }

  /**
   * A second call throws because target has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    YouthDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mTvCommit = null;
    target.mTvHint = null;

    // Clearing the listener stops the button from calling back into the activity after the
    // bindings are released.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}

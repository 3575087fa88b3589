/*
 * Looks up RechargeFeedbackAct's bound views under a source view, assigns them to its fields and
 * routes taps on tv2, iv_addPic and tv_commit to onViewClicked through debouncing listeners. The
 * clickable views are kept so unbind can detach their listeners. unbind also nulls the activity's
 * fields and throws IllegalStateException if called a second time.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class RechargeFeedbackAct_ViewBinding implements Unbinder {
  private RechargeFeedbackAct target;

  private View tv2View;

  private View ivAddPicView;

  private View tvCommitView;

  @UiThread
  public RechargeFeedbackAct_ViewBinding(RechargeFeedbackAct target) {
    // With only the activity given, the window's decor view is the root that all ids are searched
    // under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeFeedbackAct_ViewBinding(final RechargeFeedbackAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the text names the field and method in
    // that error.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
    tv2View = view;
    // The debouncing listener drops a click that follows too soon after another, so fast double
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_addPic, "field 'ivAddPic' and method 'onViewClicked'");
    target.ivAddPic = Utils.castView(view, R.id.iv_addPic, "field 'ivAddPic'", ImageView.class);
    ivAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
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
    RechargeFeedbackAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call hits the check above instead of nulling fields
    // twice.
    this.target = null;

    target.viewStatus = null;
    target.tv2 = null;
    target.ivAddPic = null;
    target.tvCommit = null;

    // Removing the listeners drops their references to the activity held by each view.
    tv2View.setOnClickListener(null);
    tv2View = null;
    ivAddPicView.setOnClickListener(null);
    ivAddPicView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}

/*
 * Binds IdentityAuthAct's three image slots, three modify labels and tip label into its fields,
 * and sends clicks from those seven views plus the commit button to onViewClicked. Lookups throw
 * at bind time if an id is missing from the layout or has the wrong type. Every clickable view is
 * also held here, because commit has no activity field and unbind needs all eight to remove their
 * listeners. unbind may run only once, and afterwards the activity's view fields are null.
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

public class IdentityAuthAct_ViewBinding implements Unbinder {
  public IdentityAuthAct target;

  public View viewIv1;

  public View viewIv2;

  public View viewIv3;

  public View viewTvTip;

  public View viewTvModify1;

  public View viewTvModify2;

  public View viewTvModify3;

  public View viewCommit;

  @UiThread
  public IdentityAuthAct_ViewBinding(IdentityAuthAct target) {
    // Binds against the decor view, so the content view must already be set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthAct_ViewBinding(final IdentityAuthAct target, View source) {
    this.target = target;

    View view;
    // The view is found as a plain View first because it is both assigned to a field and given a
    // listener; the cast then checks its type.
    view = Utils.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onViewClicked'");
    target.iv1 = Utils.castView(view, R.id.iv1, "field 'iv1'", ImageView.class);
    viewIv1 = view;
    // Every listener forwards to the same method, which tells views apart by id, so a new
    // clickable view here also needs a case in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "field 'iv2' and method 'onViewClicked'");
    target.iv2 = Utils.castView(view, R.id.iv2, "field 'iv2'", ImageView.class);
    viewIv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv3, "field 'iv3' and method 'onViewClicked'");
    target.iv3 = Utils.castView(view, R.id.iv3, "field 'iv3'", ImageView.class);
    viewIv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    viewTvTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify1, "field 'tvModify1' and method 'onViewClicked'");
    target.tvModify1 = Utils.castView(view, R.id.tv_modify1, "field 'tvModify1'", TextView.class);
    viewTvModify1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify2, "field 'tvModify2' and method 'onViewClicked'");
    target.tvModify2 = Utils.castView(view, R.id.tv_modify2, "field 'tvModify2'", TextView.class);
    viewTvModify2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify3, "field 'tvModify3' and method 'onViewClicked'");
    target.tvModify3 = Utils.castView(view, R.id.tv_modify3, "field 'tvModify3'", TextView.class);
    viewTvModify3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Commit is bound only for clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthAct target = this.target;
    // Setting target to null right after this check makes a repeated unbind fail here rather than
    // call setOnClickListener on views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.tvTip = null;
    target.tvModify1 = null;
    target.tvModify2 = null;
    target.tvModify3 = null;

    // The listeners capture target; removing them stops the views from holding on to the activity.
    viewIv1.setOnClickListener(null);
    viewIv1 = null;
    viewIv2.setOnClickListener(null);
    viewIv2 = null;
    viewIv3.setOnClickListener(null);
    viewIv3 = null;
    viewTvTip.setOnClickListener(null);
    viewTvTip = null;
    viewTvModify1.setOnClickListener(null);
    viewTvModify1 = null;
    viewTvModify2.setOnClickListener(null);
    viewTvModify2 = null;
    viewTvModify3.setOnClickListener(null);
    viewTvModify3 = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}

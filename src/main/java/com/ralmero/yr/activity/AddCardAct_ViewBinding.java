/*
 * Wires AddCardAct to its layout: five views are looked up by id under a root and stored in the
 * activity's fields, and the commit button and the card picture each get a debounced listener
 * forwarding to btnClick. The two clickable views are also kept here so unbind can detach their
 * listeners after the fields are nulled.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class AddCardAct_ViewBinding implements Unbinder {
  public AddCardAct target;

  public View commitView;

  public View pictureView;

  @UiThread
  public AddCardAct_ViewBinding(AddCardAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCardAct_ViewBinding(final AddCardAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    // One lookup serves both the field and the listener; castView then checks the type, throwing
    // with the quoted label if tv_commit is not a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'btnClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the task it
    // posts after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.etCardNum = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'etCardNum'", EditText.class);
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.et_card_name, "field 'etCardName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add_card, "field 'ivAddCard' and method 'btnClick'");
    target.ivAddCard = Utils.castView(view, R.id.iv_add_card, "field 'ivAddCard'", ImageView.class);
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tvCommit = null;
    target.etCardNum = null;
    target.etCardName = null;
    target.ivAddCard = null;

    commitView.setOnClickListener(null);
    commitView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
  }
}

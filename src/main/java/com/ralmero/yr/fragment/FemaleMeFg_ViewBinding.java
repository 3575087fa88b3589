/*
 * Fills FemaleMeFg's annotated view fields from the inflated layout and wires the edit button to
 * onViewClicked through a debouncing listener. The constructor sets everything up. unbind nulls
 * the fields and detaches the listener, and it may be called only once.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class FemaleMeFg_ViewBinding implements Unbinder {
  public FemaleMeFg target;

  /**
   * Kept so that unbind can remove the click listener from the edit button.
   */
  public View ivEditView;

  @UiThread
  public FemaleMeFg_ViewBinding(final FemaleMeFg target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field in that error message.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvSexAndAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_and_age, "field 'tvSexAndAge'", TextView.class);
    target.rvFemale = Utils.findRequiredViewAsType(source, R.id.rv_female, "field 'rvFemale'", RecyclerView.class);
    // The edit button has no field of its own; it is looked up only to attach the click.
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    ivEditView = view;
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
    FemaleMeFg target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rivAvatar = null;
    target.tvNickname = null;
    target.tvId = null;
    target.tvSexAndAge = null;
    target.rvFemale = null;

    ivEditView.setOnClickListener(null);
    ivEditView = null;
  }
}

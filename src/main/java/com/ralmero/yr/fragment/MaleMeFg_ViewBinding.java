/*
 * Connects MaleMeFg's @BindView fields to views found in the layout root. It also gives iv_edit a
 * debounced click listener that calls onViewClicked. unbind reverses both.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class MaleMeFg_ViewBinding implements Unbinder {
  public MaleMeFg target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  public View viewIvEdit;

  /**
   * Each required lookup fails with the quoted field name if the id is missing or has the wrong
   * type.
   */
  @UiThread
  public MaleMeFg_ViewBinding(final MaleMeFg target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvSexAndAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_and_age, "field 'tvSexAndAge'", TextView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.rvMale = Utils.findRequiredViewAsType(source, R.id.rv_male, "field 'rvMale'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    viewIvEdit = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to the fragment.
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
    MaleMeFg target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rivAvatar = null;
    target.tvNickname = null;
    target.tvId = null;
    target.tvSexAndAge = null;
    target.ivMedal = null;
    target.rvMale = null;

    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
  }
}

/*
 * Binds each view in the dialog layout to the matching public field of TakeBottleDialog, and
 * routes clicks on the avatar, audio area and both buttons to onViewClicked. unbind clears every
 * field and listener again. It must be called only once, since a second call throws.
 */
package com.ralmero.yr.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.widget.autofixtextview.AutofitTextView;
import com.ralmero.yr.R;

public class TakeBottleDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public TakeBottleDialog target;

  /**
   * The clickable views are kept separately so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  public View rivAvatarView;

  public View clAudioView;

  public View tvLeftView;

  public View tvRightView;

  @UiThread
  public TakeBottleDialog_ViewBinding(final TakeBottleDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar' and method 'onViewClicked'");
    target.rivAvatar = Utils.castView(view, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    rivAvatarView = view;
    // The debouncing listener filters rapid taps before the dialog's own fast-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast to the field's type in one step.
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'ivBadge'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AutofitTextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_audio, "field 'clAudio' and method 'onViewClicked'");
    target.clAudio = Utils.castView(view, R.id.cl_audio, "field 'clAudio'", ConstraintLayout.class);
    clAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'ivAnim'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tvAudioTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupAudio = Utils.findRequiredViewAsType(source, R.id.group_audio, "field 'groupAudio'", Group.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeBottleDialog target = this.target;
    // A second unbind fails here instead of dereferencing the removed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.ivBadge = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivSex = null;
    target.tvInfo = null;
    target.clAudio = null;
    target.ivAnim = null;
    target.tvAudioTime = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.groupAudio = null;
    target.ivLevel = null;

    // Removing the listeners drops the click references to the dialog.
    rivAvatarView.setOnClickListener(null);
    rivAvatarView = null;
    clAudioView.setOnClickListener(null);
    clAudioView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}

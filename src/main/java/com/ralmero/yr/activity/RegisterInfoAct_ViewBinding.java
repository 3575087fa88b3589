/*
 * Connects RegisterInfoAct to its layout by finding each required view by id, storing it in the
 * activity's fields and attaching debouncing click listeners. Ten views get a listener: the
 * register text, the phone-login text and the eight profile rows. Every listener forwards to
 * target.btnClick, so btnClick has to tell the views apart by id. Views that have a listener are
 * also kept in this object's own fields so unbind can detach them later. unbind clears the
 * activity's fields, removes the listeners and drops the references; a second call throws
 * IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class RegisterInfoAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is what marks the bindings as
   * already cleared.
   */
  public RegisterInfoAct target;

  /**
   * These View fields exist so unbind can reach every view that got a listener. tvRegisterView and
   * tvLoginByPhoneView are the same objects stored in target.tvRegister and target.tvLoginByPhone,
   * while the cl* rows are never stored in the activity.
   */
  public View tvRegisterView;

  public View tvLoginByPhoneView;

  public View clAvatarView;

  public View clNicknameView;

  public View clSexView;

  public View clAgeView;

  public View clJobView;

  public View clEducationView;

  public View clHeightView;

  public View clMarryView;

  @UiThread
  public RegisterInfoAct_ViewBinding(RegisterInfoAct target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterInfoAct_ViewBinding(final RegisterInfoAct target, View source) {
    this.target = target;

    View view;
    // The description string only labels the field or method in the exception thrown when the id
    // is missing or, for typed lookups, when the view has another class.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvMarry = Utils.findRequiredViewAsType(source, R.id.tv_marry, "field 'tvMarry'", TextView.class);
    // A view that is both a field and a click target is looked up once untyped, then cast for the
    // field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'btnClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap does not run btnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.groupNotShanYan = Utils.findRequiredViewAsType(source, R.id.group_not_shan_yan, "field 'groupNotShanYan'", Group.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLoginByPhone, "field 'tvLoginByPhone' and method 'btnClick'");
    target.tvLoginByPhone = Utils.castView(view, R.id.tvLoginByPhone, "field 'tvLoginByPhone'", TextView.class);
    tvLoginByPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The row containers get no activity field; only their click is wired, and the view is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.cl_avatar, "method 'btnClick'");
    clAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_nickname, "method 'btnClick'");
    clNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_sex, "method 'btnClick'");
    clSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_age, "method 'btnClick'");
    clAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_job, "method 'btnClick'");
    clJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_education, "method 'btnClick'");
    clEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_height, "method 'btnClick'");
    clHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_marry, "method 'btnClick'");
    clMarryView = view;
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
    // Copied to a local before the field is nulled so the activity's fields can still be cleared
    // below.
    RegisterInfoAct target = this.target;
    // A repeated unbind reaches this check because the first call already nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rivAvatar = null;
    target.tvNickname = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvJob = null;
    target.tvEducation = null;
    target.tvHeight = null;
    target.tvMarry = null;
    target.tvRegister = null;
    target.tvAgreement = null;
    target.cbAgreement = null;
    target.groupNotShanYan = null;
    target.tvTitle = null;
    target.tvLoginByPhone = null;

    // Listeners are cleared before the references are dropped because each anonymous listener
    // captures the activity, and the views would otherwise keep it reachable.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvLoginByPhoneView.setOnClickListener(null);
    tvLoginByPhoneView = null;
    clAvatarView.setOnClickListener(null);
    clAvatarView = null;
    clNicknameView.setOnClickListener(null);
    clNicknameView = null;
    clSexView.setOnClickListener(null);
    clSexView = null;
    clAgeView.setOnClickListener(null);
    clAgeView = null;
    clJobView.setOnClickListener(null);
    clJobView = null;
    clEducationView.setOnClickListener(null);
    clEducationView = null;
    clHeightView.setOnClickListener(null);
    clHeightView = null;
    clMarryView.setOnClickListener(null);
    clMarryView = null;
  }
}

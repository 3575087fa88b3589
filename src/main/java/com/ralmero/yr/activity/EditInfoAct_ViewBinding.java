/*
 * Looks up the edit-info screen's views by id inside a root view and stores them in the activity's
 * fields. It routes clicks on the save text and on eleven row containers to the activity's
 * btnClick through debouncing listeners. The clickable views are also kept in this binder's own
 * fields so that unbind can detach their listeners later. The constructor must run on the UI
 * thread after the layout is set, because every lookup is required and fails if an id is missing.
 * unbind may be called only once, and after it the activity's view fields are null.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class EditInfoAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  public EditInfoAct target;

  /**
   * Holds the save view separately from target.tvSave so that unbind can still clear its listener
   * after the activity field is nulled.
   */
  public View viewTvSave;

  /**
   * These row fields exist only for unbind; the rows have no matching fields on the activity, only
   * the click route to btnClick.
   */
  public View viewClAvatar;

  public View viewClNickname;

  public View viewClSex;

  public View viewClAge;

  public View viewClJob;

  public View viewClEducation;

  public View viewClHeight;

  public View viewClMarry;

  public View viewClHobby;

  public View viewClSignature;

  public View viewClWx;

  /**
   * Uses the window's decor view as the lookup root, so ids are searched across the whole activity
   * window rather than one subtree.
   */
  @UiThread
  public EditInfoAct_ViewBinding(EditInfoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoAct_ViewBinding(final EditInfoAct target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent. The typed variants also throw if the view
    // is not of the given class. The quoted text names the field in that error.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvMarry = Utils.findRequiredViewAsType(source, R.id.tv_marry, "field 'tvMarry'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    // One local is reused for every clickable view: the view is found, stored in a binder field,
    // then given a listener.
    View view;
    // The description mentions both the field and btnClick because this one view serves both;
    // castView then checks that it is a TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'btnClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    // Debouncing drops extra clicks that arrive before the previous click has been handled, so a
    // fast double tap calls btnClick once. btnClick must tell the views apart from the passed
    // view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // The phone text is bound as a field only and gets no click listener.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Row containers are bound for clicks only, and all eleven share btnClick.
    view = Utils.findRequiredView(source, R.id.cl_avatar, "method 'btnClick'");
    viewClAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_nickname, "method 'btnClick'");
    viewClNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_sex, "method 'btnClick'");
    viewClSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_age, "method 'btnClick'");
    viewClAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_job, "method 'btnClick'");
    viewClJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_education, "method 'btnClick'");
    viewClEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_height, "method 'btnClick'");
    viewClHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_marry, "method 'btnClick'");
    viewClMarry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_hobby, "method 'btnClick'");
    viewClHobby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_signature, "method 'btnClick'");
    viewClSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_wx, "method 'btnClick'");
    viewClWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoAct target = this.target;
    // Reading and nulling target first makes a repeated unbind fail here instead of touching the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views from the old layout.
    target.viewStatus = null;
    target.rivAvatar = null;
    target.tvNickname = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvJob = null;
    target.tvEducation = null;
    target.tvHeight = null;
    target.tvMarry = null;
    target.tvHobby = null;
    target.tvSignature = null;
    target.tvWx = null;
    target.tvSave = null;
    target.tvPhone = null;

    // Listeners are removed before the references are dropped, since each anonymous listener
    // captures target and would otherwise keep the activity reachable from the view.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewClAvatar.setOnClickListener(null);
    viewClAvatar = null;
    viewClNickname.setOnClickListener(null);
    viewClNickname = null;
    viewClSex.setOnClickListener(null);
    viewClSex = null;
    viewClAge.setOnClickListener(null);
    viewClAge = null;
    viewClJob.setOnClickListener(null);
    viewClJob = null;
    viewClEducation.setOnClickListener(null);
    viewClEducation = null;
    viewClHeight.setOnClickListener(null);
    viewClHeight = null;
    viewClMarry.setOnClickListener(null);
    viewClMarry = null;
    viewClHobby.setOnClickListener(null);
    viewClHobby = null;
    viewClSignature.setOnClickListener(null);
    viewClSignature = null;
    viewClWx.setOnClickListener(null);
    viewClWx = null;
  }
}

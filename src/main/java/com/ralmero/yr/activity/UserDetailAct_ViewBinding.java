/*
 * Binds the views of a user detail screen into the fields of a UserDetailAct and sends clicks on
 * six of them to its btnClick method, then undoes both in unbind. The two-argument constructor
 * does all the lookups against a given root view, and the one-argument form passes the activity
 * window's decor view as that root. Each lookup fails with an exception if the id is missing or
 * the view has the wrong class, so the layout must contain every id used here. Each clickable view
 * is also kept in a field of this binding so unbind can remove its listener. unbind may run only
 * once, because it clears target and a second call throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class UserDetailAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  public UserDetailAct target;

  /**
   * Each of the six view fields holds a clickable view so unbind can clear its listener; back,
   * voice and video are held only here, with no matching field on the activity.
   */
  public View viewIvWx;

  public View viewTvAttention;

  public View viewIvStartChat;

  public View viewIvBack;

  public View viewIvStartVoice;

  public View viewIvStartVideo;

  @UiThread
  public UserDetailAct_ViewBinding(UserDetailAct target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailAct_ViewBinding(final UserDetailAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, findRequiredViewAsType also checks the class,
    // and the quoted text names the field in that error message.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.ivbadge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'ivbadge'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.ivLocationState = Utils.findRequiredViewAsType(source, R.id.iv_location_state, "field 'ivLocationState'", TextView.class);
    target.clDistance = Utils.findRequiredViewAsType(source, R.id.cl_distance, "field 'clDistance'", ConstraintLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
    target.ivAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'ivAuth'", ImageView.class);
    target.tvAuthHint = Utils.findRequiredViewAsType(source, R.id.tv_auth_hint, "field 'tvAuthHint'", TextView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.tvMarry = Utils.findRequiredViewAsType(source, R.id.tv_marry, "field 'tvMarry'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast into the activity
    // field, kept here for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'btnClick'");
    target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    viewIvWx = view;
    // The debouncing listener drops a click that comes while an earlier one is still being
    // handled; all six listeners call the same btnClick, so it must tell views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'btnClick'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    viewTvAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_chat, "field 'ivStartChat' and method 'btnClick'");
    target.ivStartChat = Utils.castView(view, R.id.iv_start_chat, "field 'ivStartChat'", ImageView.class);
    viewIvStartChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // Back, voice and video only get click handling; the view is kept solely so unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btnClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_voice, "method 'btnClick'");
    viewIvStartVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_video, "method 'btnClick'");
    viewIvStartVideo = view;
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
    UserDetailAct target = this.target;
    // Guard that makes a repeated unbind fail loudly instead of touching the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the view tree.
    target.viewStatus = null;
    target.ivBg = null;
    target.rivAvatar = null;
    target.ivbadge = null;
    target.tvNickname = null;
    target.tvDistance = null;
    target.ivLocationState = null;
    target.clDistance = null;
    target.tvInfo = null;
    target.ivSex = null;
    target.ivAnchor = null;
    target.ivAuth = null;
    target.tvAuthHint = null;
    target.rvPic = null;
    target.tvEducation = null;
    target.tvMarry = null;
    target.tvSignature = null;
    target.tvHobby = null;
    target.ivWx = null;
    target.tvAttention = null;
    target.ivStartChat = null;
    target.clBottom = null;
    target.tvId = null;

    // Removing the listeners breaks the link from each view to the anonymous listener, which holds
    // the old target.
    viewIvWx.setOnClickListener(null);
    viewIvWx = null;
    viewTvAttention.setOnClickListener(null);
    viewTvAttention = null;
    viewIvStartChat.setOnClickListener(null);
    viewIvStartChat = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvStartVoice.setOnClickListener(null);
    viewIvStartVoice = null;
    viewIvStartVideo.setOnClickListener(null);
    viewIvStartVideo = null;
  }
}

/*
 * Binds MsgFg's message screen. It looks up the status bar, texts, list, banner and notice views
 * under the source root and stores them in the fragment's fields. Taps on five image views are
 * routed to btnClick through debouncing listeners. The five clicked views are also kept in this
 * binding, because unbind needs them to remove their listeners; only ivPet is also exposed as a
 * fragment field. unbind undoes both steps once.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.ralmero.yr.widget.TextBannerView;
import com.youth.banner.Banner;

public class MsgFg_ViewBinding implements Unbinder {
  public MsgFg target;

  /**
   * Holds the same view as target.ivPet, so unbind can detach its listener after the fragment
   * field is nulled.
   */
  public View ivPetView;

  /**
   * The bottle, dynamic, system and complain views have no fragment field, so these holders are
   * their only reference here.
   */
  public View ivBottleView;

  public View ivDynamicView;

  public View ivSystemMsgView;

  public View ivComplainMsgView;

  @UiThread
  public MsgFg_ViewBinding(final MsgFg target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found once, then cast if needed, stored in a holder and
    // given its listener.
    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.tvComplainMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_complain_msg_num, "field 'tvComplainMsgNum'", TextView.class);
    target.tvSystemMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_system_msg_num, "field 'tvSystemMsgNum'", TextView.class);
    target.clBanner = Utils.findRequiredViewAsType(source, R.id.cl_banner, "field 'clBanner'", ConstraintLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Looking the view up once as a plain View lets a single lookup serve both the typed field and
    // the click binding. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_pet, "field 'ivPet' and method 'btnClick'");
    target.ivPet = Utils.castView(view, R.id.iv_pet, "field 'ivPet'", ImageView.class);
    ivPetView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap
    // reaches btnClick once. All five views share this one handler, which has to tell them apart
    // by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.tvPetText = Utils.findRequiredViewAsType(source, R.id.tv_pet_text, "field 'tvPetText'", TextView.class);
    target.tvPetHint = Utils.findRequiredViewAsType(source, R.id.tv_pet_hint, "field 'tvPetHint'", TextView.class);
    // The field tvMsgTitle is bound from R.id.tv_title, not from an id that matches its name.
    target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvMsgTitle'", TextView.class);
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", TextBannerView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.llNotice, "field 'llNotice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_bottle, "method 'btnClick'");
    ivBottleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dynamic, "method 'btnClick'");
    ivDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_system_msg, "method 'btnClick'");
    ivSystemMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_complain_msg, "method 'btnClick'");
    ivComplainMsgView = view;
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
    MsgFg target = this.target;
    // Clearing target before nulling the fields makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tvDesc = null;
    target.rvMsg = null;
    target.tvComplainMsgNum = null;
    target.tvSystemMsgNum = null;
    target.clBanner = null;
    target.banner = null;
    target.ivPet = null;
    target.tvPetText = null;
    target.tvPetHint = null;
    target.tvMsgTitle = null;
    target.tvMarquee = null;
    target.llNotice = null;

    // Removing the listeners drops the anonymous classes that hold the fragment. Each holder is
    // non-null here because the constructor assigned all five.
    ivPetView.setOnClickListener(null);
    ivPetView = null;
    ivBottleView.setOnClickListener(null);
    ivBottleView = null;
    ivDynamicView.setOnClickListener(null);
    ivDynamicView = null;
    ivSystemMsgView.setOnClickListener(null);
    ivSystemMsgView = null;
    ivComplainMsgView.setOnClickListener(null);
    ivComplainMsgView = null;
  }
}

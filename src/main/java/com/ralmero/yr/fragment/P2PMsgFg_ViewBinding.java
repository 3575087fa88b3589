/*
 * Binds P2PMsgFg's message list, bottom bar, audio animation container and SVGA view. It wires
 * ivGift, ivGameGomoku, ivH5game and ivGameDrawGuess to the fragment's onClick through debouncing
 * listeners. Each of these four is stored both as a typed field on the fragment and as a plain
 * View here. unbind uses the plain Views to remove the listeners after nulling every fragment
 * field it set, and it throws if run again.
 */
package com.ralmero.yr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.ralmero.yr.R;

public class P2PMsgFg_ViewBinding implements Unbinder {
  public P2PMsgFg target;

  /**
   * These four holders exist so unbind can still reach the clicked views and clear their
   * listeners.
   */
  public View ivGiftView;

  public View ivGameGomokuView;

  public View ivH5gameView;

  public View ivGameDrawGuessView;

  @UiThread
  public P2PMsgFg_ViewBinding(final P2PMsgFg target, View source) {
    this.target = target;

    View view;
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.llMsgBottom = Utils.findRequiredViewAsType(source, R.id.ll_msg_bottom, "field 'llMsgBottom'", LinearLayout.class);
    // The field layoutPlayAudio is bound from R.id.cl_recorder_anim, whose name differs from the
    // field.
    target.layoutPlayAudio = Utils.findRequiredViewAsType(source, R.id.cl_recorder_anim, "field 'layoutPlayAudio'", ConstraintLayout.class);
    // The description names both the field and onClick, so a missing or wrongly typed view fails
    // with a message that points at both uses.
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onClick'");
    target.ivGift = Utils.castView(view, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    ivGiftView = view;
    // All four buttons share target.onClick, which has to distinguish them by v's id. Debouncing
    // ignores quick repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_game_gomoku, "field 'ivGameGomoku' and method 'onClick'");
    target.ivGameGomoku = Utils.castView(view, R.id.iv_game_gomoku, "field 'ivGameGomoku'", ImageView.class);
    ivGameGomokuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivH5game, "field 'ivH5game' and method 'onClick'");
    target.ivH5game = Utils.castView(view, R.id.ivH5game, "field 'ivH5game'", ImageView.class);
    ivH5gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.svga_anim = Utils.findRequiredViewAsType(source, R.id.svga_anim, "field 'svga_anim'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_game_draw_guess, "field 'ivGameDrawGuess' and method 'onClick'");
    target.ivGameDrawGuess = Utils.castView(view, R.id.iv_game_draw_guess, "field 'ivGameDrawGuess'", ImageView.class);
    ivGameDrawGuessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    P2PMsgFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMsg = null;
    target.llMsgBottom = null;
    target.layoutPlayAudio = null;
    target.ivGift = null;
    target.ivGameGomoku = null;
    target.ivH5game = null;
    target.svga_anim = null;
    target.ivGameDrawGuess = null;

    // Detaching the listeners releases the anonymous classes that capture target. The holders are
    // non-null because the constructor assigned each of them.
    ivGiftView.setOnClickListener(null);
    ivGiftView = null;
    ivGameGomokuView.setOnClickListener(null);
    ivGameGomokuView = null;
    ivH5gameView.setOnClickListener(null);
    ivH5gameView = null;
    ivGameDrawGuessView.setOnClickListener(null);
    ivGameDrawGuessView = null;
  }
}

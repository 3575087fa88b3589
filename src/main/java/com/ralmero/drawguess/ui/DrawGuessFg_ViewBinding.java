/*
 * Wires the views of an inflated draw-and-guess layout into the fields of a DrawGuessFg and routes
 * its button clicks back to it, in the ButterKnife binding pattern. The constructor looks up each
 * view by resource id in the given root view, casts it to the field's type and assigns it to the
 * target. It also attaches a debouncing click listener to seven of the views, each forwarding to
 * the target's single onViewClicked method. unbind is the counterpart: it nulls every target
 * field, detaches those seven listeners and may run only once per binding.
 */
package com.ralmero.drawguess.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralmero.drawguess.R;
import com.ralmero.drawguess.widget.ColorHorizontalScrollView;
import com.ralmero.drawguess.widget.DrawView;
import com.ralmero.drawguess.widget.GuessView;
import com.ralmero.drawguess.widget.StrokeWidthChooseView;

/**
 * Holds the target and the seven clicked views between construction and unbind, so that unbind can
 * undo exactly what the constructor attached.
 */
public class DrawGuessFg_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the sign that bindings were
   * already cleared.
   */
  public DrawGuessFg target;

  /**
   * This and the other six *View fields keep the raw views that received click listeners, since
   * unbind needs them after the target's own fields are nulled.
   */
  public View ivCloseView;

  public View tvPenView;

  public View llPenColorView;

  public View tvEraserView;

  public View ivClearView;

  public View tvTypeAnswerView;

  public View tvChangeView;

  /**
   * The source view must contain every listed id with a view of the expected class; otherwise the
   * ButterKnife lookup fails, and its error message uses the quoted field description.
   */
  @UiThread
  public DrawGuessFg_ViewBinding(final DrawGuessFg target, View source) {
    this.target = target;

    // Reused for each clickable view: the untyped view is found once, cast into the target's field
    // and also stored in the matching *View field.
    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rivAvatarLeft = Utils.findRequiredViewAsType(source, R.id.riv_avatar_left, "field 'rivAvatarLeft'", RoundedImageView.class);
    target.rivAvatarRight = Utils.findRequiredViewAsType(source, R.id.riv_avatar_right, "field 'rivAvatarRight'", RoundedImageView.class);
    target.llVideoLeft = Utils.findRequiredViewAsType(source, R.id.ll_video_left, "field 'llVideoLeft'", NERtcVideoView.class);
    target.llVideoRight = Utils.findRequiredViewAsType(source, R.id.ll_video_right, "field 'llVideoRight'", NERtcVideoView.class);
    target.tvNameLeft = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tvNameLeft'", TextView.class);
    target.tvNameRight = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tvNameRight'", TextView.class);
    target.svgaImgAvatarLeft = Utils.findRequiredViewAsType(source, R.id.svga_img_avatar_left, "field 'svgaImgAvatarLeft'", SVGAImageView.class);
    target.svgaImgAvatarRight = Utils.findRequiredViewAsType(source, R.id.svga_img_avatar_right, "field 'svgaImgAvatarRight'", SVGAImageView.class);
    target.groupNormal = Utils.findRequiredViewAsType(source, R.id.group_normal, "field 'groupNormal'", Group.class);
    target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.ivStartAudio = Utils.findRequiredViewAsType(source, R.id.iv_start_audio, "field 'ivStartAudio'", ImageView.class);
    target.ivStartVideo = Utils.findRequiredViewAsType(source, R.id.iv_start_video, "field 'ivStartVideo'", ImageView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.ivChangeCamera = Utils.findRequiredViewAsType(source, R.id.iv_change_camera, "field 'ivChangeCamera'", ImageView.class);
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivHangUp = Utils.findRequiredViewAsType(source, R.id.iv_hang_up, "field 'ivHangUp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
    // rapid double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same method with itself as v, so onViewClicked must tell
        // the seven views apart by v, for example by its id.
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.drawView = Utils.findRequiredViewAsType(source, R.id.draw_view, "field 'drawView'", DrawView.class);
    target.guessView = Utils.findRequiredViewAsType(source, R.id.guess_view, "field 'guessView'", GuessView.class);
    target.rvWord = Utils.findRequiredViewAsType(source, R.id.rv_word, "field 'rvWord'", RecyclerView.class);
    target.barrier = Utils.findRequiredViewAsType(source, R.id.barrier, "field 'barrier'", Barrier.class);
    // Same find, cast, store and listen sequence as for ivClose, repeated for each of the seven
    // clickable views.
    view = Utils.findRequiredView(source, R.id.tv_pen, "field 'tvPen' and method 'onViewClicked'");
    target.tvPen = Utils.castView(view, R.id.tv_pen, "field 'tvPen'", TextView.class);
    tvPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, while its container llPenColor just below takes the clicks.
    target.rivPenColor = Utils.findRequiredViewAsType(source, R.id.riv_pen_color, "field 'rivPenColor'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pen_color, "field 'llPenColor' and method 'onViewClicked'");
    target.llPenColor = Utils.castView(view, R.id.ll_pen_color, "field 'llPenColor'", LinearLayout.class);
    llPenColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_eraser, "field 'tvEraser' and method 'onViewClicked'");
    target.tvEraser = Utils.castView(view, R.id.tv_eraser, "field 'tvEraser'", TextView.class);
    tvEraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Pen and eraser widths use two separate StrokeWidthChooseView instances, told apart only by
    // their resource ids.
    target.penStrokeWidthChooseView = Utils.findRequiredViewAsType(source, R.id.pen_stroke_width_choose_View, "field 'penStrokeWidthChooseView'", StrokeWidthChooseView.class);
    target.eraserStrokeWidthChooseView = Utils.findRequiredViewAsType(source, R.id.eraser_stroke_width_choose_View, "field 'eraserStrokeWidthChooseView'", StrokeWidthChooseView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views from here on are bound without listeners except tvTypeAnswer and
    // tvChange.
    target.llEraser = Utils.findRequiredViewAsType(source, R.id.ll_eraser, "field 'llEraser'", LinearLayout.class);
    target.colorHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.color_horizontal_scroll_view, "field 'colorHorizontalScrollView'", ColorHorizontalScrollView.class);
    target.llToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_type_answer, "field 'tvTypeAnswer' and method 'onViewClicked'");
    target.tvTypeAnswer = Utils.castView(view, R.id.tv_type_answer, "field 'tvTypeAnswer'", TextView.class);
    tvTypeAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super so the fields and listeners here still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DrawGuessFg target = this.target;
    // A second unbind on the same binding throws here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the guard above also stops a repeated call.
    this.target = null;

    // Nulling the fragment's fields drops its references to this view hierarchy, so any use of
    // these fields after unbind sees null.
    target.viewStatus = null;
    target.rivAvatarLeft = null;
    target.rivAvatarRight = null;
    target.llVideoLeft = null;
    target.llVideoRight = null;
    target.tvNameLeft = null;
    target.tvNameRight = null;
    target.svgaImgAvatarLeft = null;
    target.svgaImgAvatarRight = null;
    target.groupNormal = null;
    target.tvInput = null;
    target.rvMsg = null;
    target.ivStartAudio = null;
    target.ivStartVideo = null;
    target.ivGift = null;
    target.ivCamera = null;
    target.ivChangeCamera = null;
    target.ivMic = null;
    target.ivVoice = null;
    target.ivHangUp = null;
    target.ivClose = null;
    target.tvTime = null;
    target.tvHint = null;
    target.drawView = null;
    target.guessView = null;
    target.rvWord = null;
    target.barrier = null;
    target.tvPen = null;
    target.rivPenColor = null;
    target.llPenColor = null;
    target.tvEraser = null;
    target.penStrokeWidthChooseView = null;
    target.eraserStrokeWidthChooseView = null;
    target.ivClear = null;
    target.llEraser = null;
    target.colorHorizontalScrollView = null;
    target.llToolbar = null;
    target.tvTypeAnswer = null;
    target.tvChange = null;

    // Removing each listener stops later clicks from calling onViewClicked on a fragment that is
    // no longer bound; these fields are non-null because the constructor set all seven.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvPenView.setOnClickListener(null);
    tvPenView = null;
    llPenColorView.setOnClickListener(null);
    llPenColorView = null;
    tvEraserView.setOnClickListener(null);
    tvEraserView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvTypeAnswerView.setOnClickListener(null);
    tvTypeAnswerView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}

/*
 * Connects a UserDetailVideoFg to its inflated layout. The constructor looks up each view by id,
 * stores the typed ones in the fragment's fields and sends clicks on seven views to the fragment's
 * btnClick. unbind later clears those fields and listeners. The two steps are a pair, and unbind
 * may run only once per binding.
 */
package com.ralmero.yr.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;
import com.ralmero.yr.widget.OnlineStatusView;

public class UserDetailVideoFg_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  public UserDetailVideoFg target;

  /**
   * Each clickable view is kept here, even one with no fragment field, so that unbind can detach
   * its listener.
   */
  public View viewIvMore;

  public View viewRivAvatar;

  public View viewTextureView;

  public View viewIvBack;

  public View viewIvSiliao;

  public View viewIvAudio;

  public View viewIvVideo;

  /**
   * Runs on the UI thread after the layout is inflated. Each required lookup throws if its id is
   * absent from source, and castView throws if the view is not of the expected class, so a layout
   * change that drops or retypes one of these views fails here rather than later.
   */
  @UiThread
  public UserDetailVideoFg_ViewBinding(final UserDetailVideoFg target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.views_status, "field 'viewStatus'");
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'btnClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // All clickable views forward to the same btnClick, so that method must tell them apart by the
    // view it receives. The debouncing listener ignores a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar' and method 'btnClick'");
    target.rivAvatar = Utils.castView(view, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    viewRivAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.onlineView = Utils.findRequiredViewAsType(source, R.id.online_view, "field 'onlineView'", OnlineStatusView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.texture_view, "field 'textureView' and method 'btnClick'");
    target.textureView = Utils.castView(view, R.id.texture_view, "field 'textureView'", TextureView.class);
    viewTextureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceVideo = Utils.findRequiredViewAsType(source, R.id.tv_price_video, "field 'tvPriceVideo'", TextView.class);
    // The back, siliao, audio and video views are only wired for clicks and are never stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btnClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_siliao, "method 'btnClick'");
    viewIvSiliao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audio, "method 'btnClick'");
    viewIvAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'btnClick'");
    viewIvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  /**
   * Undoes the constructor. A second call throws IllegalStateException because target is already
   * null. target is cleared first, then the fragment's view fields, and then each listener is
   * removed so the views no longer hold the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserDetailVideoFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.ivMore = null;
    target.rivAvatar = null;
    target.tvNickname = null;
    target.onlineView = null;
    target.ivSex = null;
    target.tvAge = null;
    target.textureView = null;
    target.ivPause = null;
    target.ivCover = null;
    target.tvPrice = null;
    target.tvPriceVideo = null;

    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewRivAvatar.setOnClickListener(null);
    viewRivAvatar = null;
    viewTextureView.setOnClickListener(null);
    viewTextureView = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSiliao.setOnClickListener(null);
    viewIvSiliao = null;
    viewIvAudio.setOnClickListener(null);
    viewIvAudio = null;
    viewIvVideo.setOnClickListener(null);
    viewIvVideo = null;
  }
}

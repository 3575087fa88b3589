/*
 * Binds the views of a UserMessageAct screen into its fields and sends clicks on the more, WeChat
 * and back views to its btnClick method through debouncing listeners. A view that is both a field
 * and a click target is looked up once, cast into its field and kept here for unbind, while the
 * back view is kept only for its listener. Every lookup throws if its id is missing or the class
 * does not match. unbind nulls the fields and removes the three listeners, and a second call
 * throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.ralmero.yr.widget.TextBannerView;

public class UserMessageAct_ViewBinding implements Unbinder {
  public UserMessageAct target;

  public View viewIvMore;

  public View viewLlWechat;

  public View viewIvBack;

  @UiThread
  public UserMessageAct_ViewBinding(UserMessageAct target) {
    // Passing the decor view makes every id below be searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageAct_ViewBinding(final UserMessageAct target, View source) {
    this.target = target;

    View view;
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    // castView checks that the found view is an ImageView before it is stored, and the quoted text
    // names the field and method in any error.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'btnClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // All three listeners call the same btnClick, so it has to tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'btnClick'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    viewLlWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.ivLocationState = Utils.findRequiredViewAsType(source, R.id.iv_location_state, "field 'ivLocationState'", TextView.class);
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", TextBannerView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.llNotice, "field 'llNotice'", LinearLayout.class);
    target.tvUserState = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'tvUserState'", TextView.class);
    // Back only gets a listener; the view is kept in viewIvBack so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'btnClick'");
    viewIvBack = view;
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
    UserMessageAct target = this.target;
    // target is null after a first unbind, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tvNickname = null;
    target.tvDistance = null;
    target.ivMore = null;
    target.llWechat = null;
    target.ivLocationState = null;
    target.tvMarquee = null;
    target.llNotice = null;
    target.tvUserState = null;

    // Clearing each listener breaks the link from the view to the listener, which holds the old
    // target.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewLlWechat.setOnClickListener(null);
    viewLlWechat = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}

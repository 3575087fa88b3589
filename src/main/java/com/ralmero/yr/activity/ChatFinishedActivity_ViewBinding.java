/*
 * Connects a ChatFinishedActivity to the views in its layout, and later removes that connection.
 * The constructor looks up each required view by id and stores it into the activity's fields. It
 * also attaches listeners that forward clicks on the OK, close, five star and report views, and
 * edits in the description box, to the activity's handler methods. Every view that carries a
 * listener is also kept in this object's own fields, so unbind can detach exactly those listeners.
 * The constructor must run before the activity touches any bound field, and unbind may be called
 * only once.
 */
package com.ralmero.yr.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ChatFinishedActivity_ViewBinding implements Unbinder {
  private ChatFinishedActivity target;

  private View tvOkView;

  private View ivCloseView;

  private View ivStar1View;

  private View ivStar2View;

  private View ivStar3View;

  private View ivStar4View;

  private View ivStar5View;

  private View etDescriptionView;

  private TextWatcher mobileTextWatcher;

  private View tvReportView;

  /**
   * Binds against the window's decor view, so every id is searched across the activity's whole
   * view tree.
   */
  @UiThread
  public ChatFinishedActivity_ViewBinding(ChatFinishedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatFinishedActivity_ViewBinding(final ChatFinishedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type, so a layout change shows up here at bind time rather than as a
    // later null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // Each clickable view follows the same pattern: find it once, cast it into the activity field,
    // keep the raw view for unbind, then attach a listener whose doClick calls the activity method
    // without passing the view.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'clickTvOk'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'clickIvClose'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star_1, "field 'iv_star_1' and method 'clickIvStar1'");
    target.iv_star_1 = Utils.castView(view, R.id.iv_star_1, "field 'iv_star_1'", ImageView.class);
    ivStar1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvStar1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star_2, "field 'iv_star_2' and method 'clickIvStar2'");
    target.iv_star_2 = Utils.castView(view, R.id.iv_star_2, "field 'iv_star_2'", ImageView.class);
    ivStar2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvStar2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star_3, "field 'iv_star_3' and method 'clickIvStar3'");
    target.iv_star_3 = Utils.castView(view, R.id.iv_star_3, "field 'iv_star_3'", ImageView.class);
    ivStar3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvStar3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star_4, "field 'iv_star_4' and method 'clickIvStar4'");
    target.iv_star_4 = Utils.castView(view, R.id.iv_star_4, "field 'iv_star_4'", ImageView.class);
    ivStar4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvStar4();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star_5, "field 'iv_star_5' and method 'clickIvStar5'");
    target.iv_star_5 = Utils.castView(view, R.id.iv_star_5, "field 'iv_star_5'", ImageView.class);
    ivStar5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvStar5();
      }
    });
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.et_description, "field 'etDescription' and method 'onMobileTextWatcher'");
    target.etDescription = Utils.castView(view, R.id.et_description, "field 'etDescription'", EditText.class);
    etDescriptionView = view;
    // Only afterTextChanged forwards to the activity, passing the whole current Editable; the
    // other two callbacks do nothing. The watcher is kept in a field because
    // removeTextChangedListener needs this same instance to detach it.
    mobileTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onMobileTextWatcher(s);
      }
    };
    ((TextView) view).addTextChangedListener(mobileTextWatcher);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'tvChatTime'", TextView.class);
    target.tvConsumeTotal = Utils.findRequiredViewAsType(source, R.id.tv_consume_total, "field 'tvConsumeTotal'", TextView.class);
    // The report view gets a click listener but no activity field, so tvReportView is the only
    // reference to it and is what unbind uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'clickTvReport'");
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvReport();
      }
    });
  }

  /**
   * Clearing this.target first makes a second call throw IllegalStateException instead of running
   * again. The activity fields are set to null first; then each stored view loses its listener, so
   * the views no longer hold listeners that reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatFinishedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_ok = null;
    target.iv_close = null;
    target.iv_star_1 = null;
    target.iv_star_2 = null;
    target.iv_star_3 = null;
    target.iv_star_4 = null;
    target.iv_star_5 = null;
    target.flowLayout = null;
    target.etDescription = null;
    target.tv_num = null;
    target.tvChatTime = null;
    target.tvConsumeTotal = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivStar1View.setOnClickListener(null);
    ivStar1View = null;
    ivStar2View.setOnClickListener(null);
    ivStar2View = null;
    ivStar3View.setOnClickListener(null);
    ivStar3View = null;
    ivStar4View.setOnClickListener(null);
    ivStar4View = null;
    ivStar5View.setOnClickListener(null);
    ivStar5View = null;
    ((TextView) etDescriptionView).removeTextChangedListener(mobileTextWatcher);
    // The watcher was removed just above using this same instance; nulling the field before that
    // call would have passed null and left the watcher attached.
    mobileTextWatcher = null;
    etDescriptionView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
  }
}

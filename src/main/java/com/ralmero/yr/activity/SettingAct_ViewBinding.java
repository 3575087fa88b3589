/*
 * Binds SettingAct's views to its fields and routes clicks on eight rows to its btnClick method,
 * then undoes both in unbind. The constructor looks up each id inside a source view, which is the
 * window's decor view by default. It assigns eleven fields on the activity and keeps the eight
 * clickable views in its own fields so that unbind can later detach their listeners. unbind may
 * run only once: it nulls the target reference first, so a second call throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class SettingAct_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and treats a null value as
   * already cleared.
   */
  private SettingAct target;

  /**
   * Clickable views are kept here as well as on the target because four of them (version, cache,
   * logout, private) have no target field, and unbind must reach every one to clear its listener.
   */
  private View viewAutoGreetSetting;

  private View viewAutoReplySetting;

  private View viewBill;

  private View viewTeen;

  private View viewVersion;

  private View viewCache;

  private View viewLogout;

  private View viewPrivate;

  @UiThread
  public SettingAct_ViewBinding(SettingAct target) {
    // Searches the whole decor view, so any id in the activity's layout can be found; the content
    // view must already be set, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAct_ViewBinding(final SettingAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field when the id is
    // absent, so a layout missing any of these ids fails here at bind time rather than later
    // through a null field.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_auto_greet_setting, "field 'll_auto_greet_setting' and method 'btnClick'");
    // castView also checks the view's type and throws if the layout uses something other than a
    // LinearLayout for this id.
    target.ll_auto_greet_setting = Utils.castView(view, R.id.ll_auto_greet_setting, "field 'll_auto_greet_setting'", LinearLayout.class);
    viewAutoGreetSetting = view;
    // The anonymous listener captures the final target, so the view keeps the activity reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_reply_setting, "field 'll_auto_reply_setting' and method 'btnClick'");
    target.ll_auto_reply_setting = Utils.castView(view, R.id.ll_auto_reply_setting, "field 'll_auto_reply_setting'", LinearLayout.class);
    viewAutoReplySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.view_divider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'view_divider1'");
    target.view_divider2 = Utils.findRequiredView(source, R.id.view_divider2, "field 'view_divider2'");
    view = Utils.findRequiredView(source, R.id.ll_bill, "field 'llBill' and method 'btnClick'");
    target.llBill = Utils.castView(view, R.id.ll_bill, "field 'llBill'", LinearLayout.class);
    viewBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.divider5 = Utils.findRequiredView(source, R.id.view_divider5, "field 'divider5'");
    view = Utils.findRequiredView(source, R.id.ll_teen, "field 'llTeen' and method 'btnClick'");
    target.llTeen = Utils.castView(view, R.id.ll_teen, "field 'llTeen'", LinearLayout.class);
    viewTeen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.viewDivider6 = Utils.findRequiredView(source, R.id.view_divider6, "field 'viewDivider6'");
    // Bound for clicks only: the activity has no field for this row, so the view is held only in
    // viewVersion.
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'btnClick'");
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cache, "method 'btnClick'");
    viewCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'btnClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_private, "method 'btnClick'");
    viewPrivate = view;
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
    SettingAct target = this.target;
    // A second unbind reaches this throw, because the first call sets this.target to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tvVersion = null;
    target.tvCache = null;
    target.ll_auto_greet_setting = null;
    target.ll_auto_reply_setting = null;
    target.view_divider1 = null;
    target.view_divider2 = null;
    target.llBill = null;
    target.divider5 = null;
    target.llTeen = null;
    target.viewDivider6 = null;

    // Removing each listener releases the anonymous class that holds target, so the views stop
    // keeping the activity alive.
    viewAutoGreetSetting.setOnClickListener(null);
    viewAutoGreetSetting = null;
    viewAutoReplySetting.setOnClickListener(null);
    viewAutoReplySetting = null;
    viewBill.setOnClickListener(null);
    viewBill = null;
    viewTeen.setOnClickListener(null);
    viewTeen = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewCache.setOnClickListener(null);
    viewCache = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewPrivate.setOnClickListener(null);
    viewPrivate = null;
  }
}

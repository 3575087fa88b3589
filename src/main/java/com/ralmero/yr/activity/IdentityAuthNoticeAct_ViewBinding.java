/*
 * Binds the identity-notice activity's status-bar view and three title/content text pairs onto its
 * fields, and clears them again in unbind. The one-argument constructor searches the window's
 * decor view, so it only finds the views after the content view has been set. Each lookup throws
 * if the id is missing or has the wrong type, and the error message names the field.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class IdentityAuthNoticeAct_ViewBinding implements Unbinder {
  public IdentityAuthNoticeAct target;

  @UiThread
  public IdentityAuthNoticeAct_ViewBinding(IdentityAuthNoticeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthNoticeAct_ViewBinding(IdentityAuthNoticeAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tvContent1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthNoticeAct target = this.target;
    // unbind may run only once. target is nulled before the fields are cleared, so a second call
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so nothing touches
    // them after unbind.
    target.viewStatus = null;
    target.tvTitle1 = null;
    target.tvContent1 = null;
    target.tvTitle2 = null;
    target.tvContent2 = null;
    target.tvTitle3 = null;
    target.tvContent3 = null;
  }
}

/*
 * Binds a ReceiveAVChatInGameDialog to its inflated view. The constructor looks up the title and
 * content text views and routes clicks on the cancel and confirm views to target.onViewClicked;
 * unbind() undoes all of it, once. The string passed with each lookup names the field or method in
 * the error Utils raises when the id is missing.
 */
package com.ralmero.baselib.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.baselib.R;

public class ReceiveAVChatInGameDialog_ViewBinding implements Unbinder {
  public ReceiveAVChatInGameDialog target;

  public View view_cancel;

  public View view_confirm;

  @UiThread
  public ReceiveAVChatInGameDialog_ViewBinding(final ReceiveAVChatInGameDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view_cancel = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks posted in the same frame, so one tap calls
    // onViewClicked once. Both views go to the same method, with the clicked view as its argument.
    view_cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view_confirm = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view_confirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAVChatInGameDialog target = this.target;
    // Clearing target first makes a second unbind() throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;

    view_cancel.setOnClickListener(null);
    view_cancel = null;
    view_confirm.setOnClickListener(null);
    view_confirm = null;
  }
}

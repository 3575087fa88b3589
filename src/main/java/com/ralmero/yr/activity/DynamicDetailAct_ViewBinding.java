/*
 * Connects the detail activity's comment views to its fields and handlers. The constructor looks
 * up each required view under the source view and stores it in the target's fields. It attaches
 * debounced click listeners that call onViewClicked, and a text watcher that calls onTextChanged.
 * The view references and the watcher are also kept here so that unbind can detach exactly those
 * listeners. Unbind then clears the activity's fields and may be called only once.
 */
package com.ralmero.yr.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class DynamicDetailAct_ViewBinding implements Unbinder {
  public DynamicDetailAct target;

  public View etEnterCommentView;

  public TextWatcher commentTextWatcher;

  public View tvSendCommentView;

  @UiThread
  public DynamicDetailAct_ViewBinding(DynamicDetailAct target) {
    // The window's decor view is the search root, so the activity's layout must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailAct_ViewBinding(final DynamicDetailAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    View view;
    // One lookup serves the field, the click handler and the text watcher, and the view is stored
    // for later detaching.
    view = Utils.findRequiredView(source, R.id.et_enter_comment, "field 'etEnterComment', method 'onViewClicked', and method 'onTextChanged'");
    target.etEnterComment = Utils.castView(view, R.id.et_enter_comment, "field 'etEnterComment'", EditText.class);
    etEnterCommentView = view;
    // The debouncing listener drops rapid repeat clicks before the activity's shared onViewClicked
    // handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only afterTextChanged forwards, passing the Editable, so the activity sees the text once
    // each edit is finished; the other two callbacks do nothing.
    commentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(commentTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'tvSendComment' and method 'onViewClicked'");
    target.tvSendComment = Utils.castView(view, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    tvSendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSendComment = Utils.findRequiredViewAsType(source, R.id.ll_send_comment, "field 'llSendComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailAct target = this.target;
    // The first call nulls target, so a second call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.rvComment = null;
    target.etEnterComment = null;
    target.tvSendComment = null;
    target.llSendComment = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the activity.
    etEnterCommentView.setOnClickListener(null);
    ((TextView) etEnterCommentView).removeTextChangedListener(commentTextWatcher);
    commentTextWatcher = null;
    etEnterCommentView = null;
    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
  }
}

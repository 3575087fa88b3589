/*
 * Looks up ReportAct's views by id under a root view and stores them in the activity's fields.
 * Clicks on the four reason text views go to btnClick, and every edit of the reason-detail text
 * box is forwarded to onTextChanged. The constructor does all lookups and listener wiring at once.
 * unbind later reverses this: it nulls the activity's fields and detaches each listener through
 * the views and watcher kept in this object.
 */
package com.ralmero.yr.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class ReportAct_ViewBinding implements Unbinder {
  public ReportAct target;

  /**
   * Views that carry listeners are held here rather than read back from target, because unbind
   * clears target's fields before it detaches the listeners.
   */
  public View reason1View;

  public View reason2View;

  public View reason3View;

  public View reason4View;

  /**
   * The same watcher instance is kept because removeTextChangedListener removes only the object
   * that was added.
   */
  public TextWatcher reasonDetailWatcher;

  public View reasonDetailView;

  @UiThread
  public ReportAct_ViewBinding(ReportAct target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportAct_ViewBinding(final ReportAct target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source, so a layout missing any of these
    // views fails here instead of leaving a null field.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_reason_1, "field 'tvReason1' and method 'btnClick'");
    target.tvReason1 = Utils.castView(view, R.id.tv_reason_1, "field 'tvReason1'", TextView.class);
    reason1View = view;
    // Each reason view gets its own debouncing listener. All four call the same btnClick, which
    // must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reason_2, "field 'tvReason2' and method 'btnClick'");
    target.tvReason2 = Utils.castView(view, R.id.tv_reason_2, "field 'tvReason2'", TextView.class);
    reason2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reason_3, "field 'tvReason3' and method 'btnClick'");
    target.tvReason3 = Utils.castView(view, R.id.tv_reason_3, "field 'tvReason3'", TextView.class);
    reason3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reason_4, "field 'tvReason4' and method 'btnClick'");
    target.tvReason4 = Utils.castView(view, R.id.tv_reason_4, "field 'tvReason4'", TextView.class);
    reason4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.tvReasonNum = Utils.findRequiredViewAsType(source, R.id.tv_reason_num, "field 'tvReasonNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_reason_detail, "field 'etReasonDetail' and method 'onTextChanged'");
    target.etReasonDetail = Utils.castView(view, R.id.et_reason_detail, "field 'etReasonDetail'", EditText.class);
    reasonDetailView = view;
    // Only afterTextChanged forwards, passing the Editable, so target.onTextChanged sees the full
    // text after every change. The other two callbacks do nothing.
    reasonDetailWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(reasonDetailWatcher);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportAct target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tvReason1 = null;
    target.tvReason2 = null;
    target.tvReason3 = null;
    target.tvReason4 = null;
    target.tvReasonNum = null;
    target.etReasonDetail = null;
    target.etPhone = null;
    target.rvPic = null;

    reason1View.setOnClickListener(null);
    reason1View = null;
    reason2View.setOnClickListener(null);
    reason2View = null;
    reason3View.setOnClickListener(null);
    reason3View = null;
    reason4View.setOnClickListener(null);
    reason4View = null;
    ((TextView) reasonDetailView).removeTextChangedListener(reasonDetailWatcher);
    reasonDetailWatcher = null;
    reasonDetailView = null;
  }
}

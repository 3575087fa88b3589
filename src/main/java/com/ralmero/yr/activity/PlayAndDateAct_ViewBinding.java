/*
 * Connects a PlayAndDateAct screen to its layout in the same way as the other binding class. The
 * constructor stores the status, day, time, picture list, the two flow layouts, count and date
 * views in the target's fields. It also wires debounced clicks on the day, time and publish views
 * to target.onViewClicked, and a watcher on the date field to target.onTextChanged. The listened
 * views and the watcher are kept here so unbind can detach them. unbind nulls everything, and a
 * second call throws IllegalStateException.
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
import com.zhy.view.flowlayout.TagFlowLayout;

public class PlayAndDateAct_ViewBinding implements Unbinder {
  public PlayAndDateAct target;

  public View viewDay;

  public View viewTime;

  public View viewEditDate;

  public TextWatcher editDateTextWatcher;

  public View viewPublish;

  @UiThread
  public PlayAndDateAct_ViewBinding(PlayAndDateAct target) {
    // The decor view is the root for every lookup, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayAndDateAct_ViewBinding(final PlayAndDateAct target, View source) {
    this.target = target;

    View view;
    target.statusView = Utils.findRequiredView(source, R.id.view_status, "field 'statusView'");
    // The day view is both a target field and a click source, so one lookup feeds the cast field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onViewClicked'");
    target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
    viewDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    // Both flow layouts are only assigned to the target; no listener is attached here, so unbind
    // only nulls them.
    target.flow_type = Utils.findRequiredViewAsType(source, R.id.flow_type, "field 'flow_type'", TagFlowLayout.class);
    target.flow_hope = Utils.findRequiredViewAsType(source, R.id.flow_hope, "field 'flow_hope'", TagFlowLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_date, "field 'editDate' and method 'onTextChanged'");
    target.editDate = Utils.castView(view, R.id.edit_date, "field 'editDate'", EditText.class);
    viewEditDate = view;
    // afterTextChanged is the only callback that forwards, passing the edited text to
    // target.onTextChanged.
    editDateTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(editDateTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewPublish = view;
    // The publish click shares the same handler as the day and time clicks; the handler tells them
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayAndDateAct target = this.target;
    // Reading and clearing this.target before any other work means a repeated unbind throws at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.tvDay = null;
    target.tvTime = null;
    target.rvPic = null;
    target.flow_type = null;
    target.flow_hope = null;
    target.tvNum = null;
    target.editDate = null;

    // Listeners are removed through the saved view references because the target's view fields
    // were already set to null above.
    viewDay.setOnClickListener(null);
    viewDay = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    ((TextView) viewEditDate).removeTextChangedListener(editDateTextWatcher);
    editDateTextWatcher = null;
    viewEditDate = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}

/*
 * Connects a PlayAndDateAct2 screen to its layout. The constructor looks up each required view
 * under the source root and stores it in the target's fields. It adds text watchers to the date
 * and hope edit fields, and debounced click listeners to the publish, day and time views; every
 * listener calls a method on the target. The watched and clicked views and their watchers are also
 * kept in this object's own fields, so unbind can detach the listeners after the target's fields
 * are cleared. Call unbind only once: a second call throws IllegalStateException.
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

public class PlayAndDateAct2_ViewBinding implements Unbinder {
  public PlayAndDateAct2 target;

  public View viewEditDate;

  public TextWatcher editDateTextWatcher;

  public View viewEditHope;

  public TextWatcher editHopeTextWatcher;

  public View viewPublish;

  public View viewDay;

  public View viewTime;

  @UiThread
  public PlayAndDateAct2_ViewBinding(PlayAndDateAct2 target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayAndDateAct2_ViewBinding(final PlayAndDateAct2 target, View source) {
    this.target = target;

    View view;
    target.statusView = Utils.findRequiredView(source, R.id.view_status, "field 'statusView'");
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvHopeNum = Utils.findRequiredViewAsType(source, R.id.tv_hope_num, "field 'tvHopeNum'", TextView.class);
    // The description names both the field and the handler, so a failed lookup reports everything
    // that needed this view.
    view = Utils.findRequiredView(source, R.id.edit_date, "field 'editDate' and method 'onTextChanged'");
    target.editDate = Utils.castView(view, R.id.edit_date, "field 'editDate'", EditText.class);
    // Kept separately from target.editDate because unbind nulls the target field before it removes
    // the watcher from this view.
    viewEditDate = view;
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
    view = Utils.findRequiredView(source, R.id.edit_hope, "field 'editHope' and method 'onHopeTextChanged'");
    target.editHope = Utils.castView(view, R.id.edit_hope, "field 'editHope'", EditText.class);
    viewEditHope = view;
    editHopeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onHopeTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(editHopeTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewPublish = view;
    // The publish, day and time views all call target.onViewClicked, which gets the clicked view
    // so it can tell them apart; the debouncing listener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day, "method 'onViewClicked'");
    viewDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "method 'onViewClicked'");
    viewTime = view;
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
    PlayAndDateAct2 target = this.target;
    // Clearing this.target right after the check makes unbind one-shot, so a repeat call fails
    // here instead of on the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are cleared first; the listeners are then detached through this object's
    // own view references.
    target.statusView = null;
    target.rvPic = null;
    target.tvNum = null;
    target.tvHopeNum = null;
    target.editDate = null;
    target.editHope = null;

    ((TextView) viewEditDate).removeTextChangedListener(editDateTextWatcher);
    editDateTextWatcher = null;
    viewEditDate = null;
    ((TextView) viewEditHope).removeTextChangedListener(editHopeTextWatcher);
    editHopeTextWatcher = null;
    viewEditHope = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewDay.setOnClickListener(null);
    viewDay = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}

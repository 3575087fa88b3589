/*
 * Binds the views of HSLXEditActivity's layout into its fields and sends clicks on four views (the
 * picture, the re-record label, save and the audio area) to the activity's single btnClick
 * handler. The constructor looks up every view in the given root and fails at once if one is
 * missing or has the wrong type. It keeps the clickable views in its own fields so that unbind can
 * detach their listeners later. unbind may be called only once, and afterwards the activity's view
 * fields are null and must not be used.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * One instance serves one activity, and target is set to null on unbind, which is how a second
 * unbind is detected.
 */
public class HSLXEditActivity_ViewBinding implements Unbinder {
  public HSLXEditActivity target;

  public View viewRivPic;

  public View viewTvReRecord;

  public View viewTvSave;

  public View viewClAudio;

  @UiThread
  public HSLXEditActivity_ViewBinding(HSLXEditActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HSLXEditActivity_ViewBinding(final HSLXEditActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws when the id is absent from source, and the AsType variant
    // also throws when the view has another class. A layout change therefore shows up here at bind
    // time rather than as a later NullPointerException.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.groupMsg = Utils.findRequiredViewAsType(source, R.id.group_msg, "field 'groupMsg'", Group.class);
    // A view that is both a field and a click target is found once as a plain View and then cast;
    // the plain reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.riv_pic, "field 'rivPic' and method 'btnClick'");
    target.rivPic = Utils.castView(view, R.id.riv_pic, "field 'rivPic'", RoundedImageView.class);
    viewRivPic = view;
    // All four listeners forward to the same btnClick, which must tell its sources apart by the
    // View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.ivAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'ivAnim'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tvAudioTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_re_record, "field 'tvReRecord' and method 'btnClick'");
    target.tvReRecord = Utils.castView(view, R.id.tv_re_record, "field 'tvReRecord'", TextView.class);
    viewTvReRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.groupAudioReRecord = Utils.findRequiredViewAsType(source, R.id.group_audio_re_record, "field 'groupAudioReRecord'", Group.class);
    target.timerTipContainer = Utils.findRequiredViewAsType(source, R.id.timer_tip_container, "field 'timerTipContainer'", ConstraintLayout.class);
    target.ivAddAudio = Utils.findRequiredViewAsType(source, R.id.iv_add_audio, "field 'ivAddAudio'", ImageView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.groupTimerTip = Utils.findRequiredViewAsType(source, R.id.group_timer_tip, "field 'groupTimerTip'", Group.class);
    // Save and the audio area only take clicks, so no activity field is set for them, and
    // viewTvSave and viewClAudio are the only references kept.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'btnClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_audio, "method 'btnClick'");
    viewClAudio = view;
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
    HSLXEditActivity target = this.target;
    // Setting target to null first makes a second unbind fail here instead of reaching views
    // already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.etTime = null;
    target.tagFlowLayout = null;
    target.etMsg = null;
    target.tvNum = null;
    target.groupMsg = null;
    target.rivPic = null;
    target.ivAnim = null;
    target.tvAudioTime = null;
    target.tvReRecord = null;
    target.groupAudioReRecord = null;
    target.timerTipContainer = null;
    target.ivAddAudio = null;
    target.timer = null;
    target.groupTimerTip = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it after unbinding.
    viewRivPic.setOnClickListener(null);
    viewRivPic = null;
    viewTvReRecord.setOnClickListener(null);
    viewTvReRecord = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewClAudio.setOnClickListener(null);
    viewClAudio = null;
  }
}

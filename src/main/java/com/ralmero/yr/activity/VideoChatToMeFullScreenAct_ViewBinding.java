/*
 * Connects VideoChatToMeFullScreenAct's @BindView fields to their views and clears them again. The
 * constructors look up each id under a source view, by default the window's decor view, and assign
 * the typed result straight to the activity's fields. unbind sets every field back to null.
 */
package com.ralmero.yr.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class VideoChatToMeFullScreenAct_ViewBinding implements Unbinder {
  private VideoChatToMeFullScreenAct target;

  @UiThread
  public VideoChatToMeFullScreenAct_ViewBinding(VideoChatToMeFullScreenAct target) {
    // Looks up the views under the decor view, so the activity's content must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoChatToMeFullScreenAct_ViewBinding(VideoChatToMeFullScreenAct target, View source) {
    this.target = target;

    // ButterKnife's findRequired methods throw an IllegalStateException naming the field when an
    // id is missing or has the wrong type, so layout changes show up here.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.riv_avatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'riv_avatar'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvAgeHeightJob = Utils.findRequiredViewAsType(source, R.id.tv_age_height_job, "field 'tvAgeHeightJob'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.refuse = Utils.findRequiredViewAsType(source, R.id.refuse, "field 'refuse'", ImageView.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.receive, "field 'receive'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.clDistance = Utils.findRequiredViewAsType(source, R.id.cl_distance, "field 'clDistance'", ConstraintLayout.class);
    target.ivLocationState = Utils.findRequiredViewAsType(source, R.id.iv_location_state, "field 'ivLocationState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChatToMeFullScreenAct target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.riv_avatar = null;
    target.tvNickname = null;
    target.tvAgeHeightJob = null;
    target.tvDistance = null;
    target.textureView = null;
    target.refuse = null;
    target.receive = null;
    target.ivCover = null;
    target.clDistance = null;
    target.ivLocationState = null;
  }
}

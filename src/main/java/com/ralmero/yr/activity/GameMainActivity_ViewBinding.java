/*
 * Wires the views of a GameMainActivity layout into the activity's fields, and later releases
 * them. The constructor looks up each view by id under the given root and casts it to the field's
 * type. A missing or mistyped view therefore fails at once instead of leaving a null field. unbind
 * reverses the constructor field by field and can succeed only once per binding.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.nim.avchatkit2.common.imageview.CircleImageView;
import com.ralmero.yr.R;
import com.ralmero.yr.widget.AlwaysMarqueeTextView;
import com.youth.banner.Banner;

public class GameMainActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity. It becomes null after unbind, which is how a
   * second unbind call is detected.
   */
  public GameMainActivity activity;

  @UiThread
  public GameMainActivity_ViewBinding(GameMainActivity activity, View source) {
    this.activity = activity;
    activity.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    // The field name and the layout id differ here: tvId feeds tvUserId, and below ivGame feeds
    // mBanner. Renaming either side means checking the other.
    activity.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvUserId'", TextView.class);
    activity.tvCoin = Utils.findRequiredViewAsType(source, R.id.tvCoin, "field 'tvCoin'", TextView.class);
    activity.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageFilterView.class);
    activity.tvCz = Utils.findRequiredViewAsType(source, R.id.tvCz, "field 'tvCz'", TextView.class);
    activity.tvMe = Utils.findRequiredViewAsType(source, R.id.tvMe, "field 'tvMe'", TextView.class);
    activity.tvTx = Utils.findRequiredViewAsType(source, R.id.tvTx, "field 'tvTx'", TextView.class);
    activity.tvDh = Utils.findRequiredViewAsType(source, R.id.tvDh, "field 'tvDh'", TextView.class);
    activity.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", AlwaysMarqueeTextView.class);
    activity.mBanner = Utils.findRequiredViewAsType(source, R.id.ivGame, "field 'mBanner'", Banner.class);
    activity.listGame = Utils.findRequiredViewAsType(source, R.id.listGame, "field 'listGame'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMainActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind throws above instead of
    // clearing an already released activity a second time.
    this.activity = null;
    activity.ivAvatar = null;
    activity.tvUserId = null;
    activity.tvCoin = null;
    activity.ivRefresh = null;
    activity.tvCz = null;
    activity.tvMe = null;
    activity.tvTx = null;
    activity.tvDh = null;
    activity.tvNotice = null;
    activity.mBanner = null;
    activity.listGame = null;
  }
}

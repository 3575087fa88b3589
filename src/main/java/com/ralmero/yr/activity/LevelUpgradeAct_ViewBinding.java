/*
 * Binds the level-up activity's text and three image views, and wires the confirm button to
 * btnClick through a debouncing listener. unbind undoes both. confirmView is kept in a field only
 * so unbind can detach the listener.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class LevelUpgradeAct_ViewBinding implements Unbinder {
  public LevelUpgradeAct target;

  public View confirmView;

  @UiThread
  public LevelUpgradeAct_ViewBinding(LevelUpgradeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelUpgradeAct_ViewBinding(final LevelUpgradeAct target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivPet = Utils.findRequiredViewAsType(source, R.id.iv_pet, "field 'ivPet'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivClothes = Utils.findRequiredViewAsType(source, R.id.iv_clothes, "field 'ivClothes'", ImageView.class);
    confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "method 'btnClick'");
    // The debouncing listener ignores further clicks until its reset runs on the next frame, so a
    // burst of taps reaches btnClick once.
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelUpgradeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivPet = null;
    target.ivIcon = null;
    target.ivClothes = null;

    // Removing the listener drops the anonymous class's hold on the activity captured as target.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

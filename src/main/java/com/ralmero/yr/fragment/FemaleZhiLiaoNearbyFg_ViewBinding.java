/*
 * Fills the three @BindView fields of FemaleZhiLiaoNearbyFg with views looked up by id in the
 * inflated layout, and clears them on unbind.
 */
package com.ralmero.yr.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.R;
import com.xiaweizi.marquee.MarqueeTextView;

public class FemaleZhiLiaoNearbyFg_ViewBinding implements Unbinder {
  private FemaleZhiLiaoNearbyFg target;

  @UiThread
  public FemaleZhiLiaoNearbyFg_ViewBinding(FemaleZhiLiaoNearbyFg target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", MarqueeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleZhiLiaoNearbyFg target = this.target;
    // Unbinding works only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvData = null;
    target.tvMarquee = null;
  }
}

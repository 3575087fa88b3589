/*
 * Connects DateDetailAct's profile views to the layout by id. Taps on the avatar, the three photo
 * slots, the go-date view and the wechat view all go to target.onViewClicked, which receives the
 * tapped View to tell them apart. The clickable views are also kept in fields of this binder so
 * unbind can detach their listeners. unbind clears every target field and listener, and a second
 * call throws.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.widget.SquareImageView;
import com.ralmero.yr.R;

public class DateDetailAct_ViewBinding implements Unbinder {
  public DateDetailAct target;

  /**
   * Kept only so unbind can remove its click listener; the same holds for the other five View
   * fields below.
   */
  public View avatarView;

  public View pic1View;

  public View pic2View;

  public View pic3View;

  public View goDateView;

  public View wechatView;

  @UiThread
  public DateDetailAct_ViewBinding(DateDetailAct target) {
    // Looks up views in the window's decor view, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateDetailAct_ViewBinding(final DateDetailAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.iv_avatar is missing from the layout, and castView then
    // throws if the view is not a RoundedImageView.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    avatarView = view;
    // ButterKnife's debouncing listener ignores further clicks, on this or any other debounced
    // view, until a reset posted to the main thread runs. It then forwards the tapped view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'ivBadge'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    // tvRz is bound as an ImageView, so the layout entry with this id must be an ImageView or
    // binding throws.
    target.tvRz = Utils.findRequiredViewAsType(source, R.id.tv_rz, "field 'tvRz'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHope = Utils.findRequiredViewAsType(source, R.id.tv_hope, "field 'tvHope'", TextView.class);
    // The three photo slots share one handler, and onViewClicked receives the tapped
    // SquareImageView, whose id tells the slots apart.
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'iv1' and method 'onViewClicked'");
    target.iv1 = Utils.castView(view, R.id.iv_1, "field 'iv1'", SquareImageView.class);
    pic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'iv2' and method 'onViewClicked'");
    target.iv2 = Utils.castView(view, R.id.iv_2, "field 'iv2'", SquareImageView.class);
    pic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_3, "field 'iv3' and method 'onViewClicked'");
    target.iv3 = Utils.castView(view, R.id.iv_3, "field 'iv3'", SquareImageView.class);
    pic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvXc = Utils.findRequiredViewAsType(source, R.id.tv_xc, "field 'tvXc'", TextView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.tvLxfs = Utils.findRequiredViewAsType(source, R.id.tv_lxfs, "field 'tvLxfs'", TextView.class);
    target.tvEducationTitle = Utils.findRequiredViewAsType(source, R.id.tv_education_title, "field 'tvEducationTitle'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.tvMarryTitle = Utils.findRequiredViewAsType(source, R.id.tv_marry_title, "field 'tvMarryTitle'", TextView.class);
    target.tvMarry = Utils.findRequiredViewAsType(source, R.id.tv_marry, "field 'tvMarry'", TextView.class);
    target.tvSignatureTitle = Utils.findRequiredViewAsType(source, R.id.tv_signature_title, "field 'tvSignatureTitle'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.barrierSignature = Utils.findRequiredViewAsType(source, R.id.barrier_signature, "field 'barrierSignature'", Barrier.class);
    target.tvHobbyTitle = Utils.findRequiredViewAsType(source, R.id.tv_hobby_title, "field 'tvHobbyTitle'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_date, "field 'ivGoDate' and method 'onViewClicked'");
    // ivGoDate, ivGoCover and ivLocationState are bound as TextView, so those layout entries must
    // be TextViews or binding throws.
    target.ivGoDate = Utils.castView(view, R.id.iv_go_date, "field 'ivGoDate'", TextView.class);
    goDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivGoCover = Utils.findRequiredViewAsType(source, R.id.iv_go_cover, "field 'ivGoCover'", TextView.class);
    target.clDistance = Utils.findRequiredViewAsType(source, R.id.cl_distance, "field 'clDistance'", ConstraintLayout.class);
    target.ivLocationState = Utils.findRequiredViewAsType(source, R.id.iv_location_state, "field 'ivLocationState'", TextView.class);
    // The wechat view has no field in the activity and is looked up only for its click, which is
    // why the lookup message names just the method.
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onViewClicked'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateDetailAct target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views of its layout.
    target.ivAvatar = null;
    target.ivBadge = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tvLocation = null;
    target.tvPublish = null;
    target.tvRz = null;
    target.tvContent = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvHope = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.tvXc = null;
    target.rvPic = null;
    target.tvLxfs = null;
    target.tvEducationTitle = null;
    target.tvEducation = null;
    target.tvMarryTitle = null;
    target.tvMarry = null;
    target.tvSignatureTitle = null;
    target.tvSignature = null;
    target.barrierSignature = null;
    target.tvHobbyTitle = null;
    target.tvHobby = null;
    target.ivGoDate = null;
    target.ivGoCover = null;
    target.clDistance = null;
    target.ivLocationState = null;

    // Detaching the listeners removes the anonymous listeners' hold on target. All six click views
    // are non-null here whenever the constructor completed.
    avatarView.setOnClickListener(null);
    avatarView = null;
    pic1View.setOnClickListener(null);
    pic1View = null;
    pic2View.setOnClickListener(null);
    pic2View = null;
    pic3View.setOnClickListener(null);
    pic3View = null;
    goDateView.setOnClickListener(null);
    goDateView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
  }
}

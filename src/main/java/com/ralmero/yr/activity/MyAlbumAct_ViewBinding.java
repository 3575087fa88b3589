/*
 * Finds the album screen's views under a root view and stores them in the activity's fields.
 * Clicks on the add-picture, add-video and delete views all go to the activity's onViewClicked.
 * Build it on the UI thread after the activity's layout is set. The three clickable views are also
 * kept in this object's own fields, so unbind can still detach their listeners after it has nulled
 * the activity's references. unbind works once; a second call throws IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class MyAlbumAct_ViewBinding implements Unbinder {
  public MyAlbumAct target;

  public View ivAddPicView;

  public View ivAddVideoView;

  public View tvDeleteView;

  @UiThread
  public MyAlbumAct_ViewBinding(MyAlbumAct target) {
    // Searches from the window's decor view, so the content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAlbumAct_ViewBinding(final MyAlbumAct target, View source) {
    this.target = target;

    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
    View view;
    // Throws if the id is missing; the description names both the field and the method so the
    // error points at either use.
    view = Utils.findRequiredView(source, R.id.iv_add_pic, "field 'ivAddPic' and method 'onViewClicked'");
    target.ivAddPic = Utils.castView(view, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
    ivAddPicView = view;
    // A debouncing listener ignores rapid repeat clicks, so a double tap does not fire the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share this one handler, so onViewClicked must tell them apart by the id
        // of the view it is given.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_video, "field 'ivAddVideo' and method 'onViewClicked'");
    target.ivAddVideo = Utils.castView(view, R.id.iv_add_video, "field 'ivAddVideo'", ImageView.class);
    ivAddVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupAdd = Utils.findRequiredViewAsType(source, R.id.group_add, "field 'groupAdd'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAlbumAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the null check instead
    // of touching released views.
    this.target = null;

    target.viewStatus = null;
    target.rvAlbum = null;
    target.ivAddPic = null;
    target.ivAddVideo = null;
    target.groupAdd = null;
    target.tvDelete = null;

    // The listeners are removed through the stored views, because the activity's fields were just
    // set to null.
    ivAddPicView.setOnClickListener(null);
    ivAddPicView = null;
    ivAddVideoView.setOnClickListener(null);
    ivAddVideoView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}

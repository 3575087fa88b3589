/*
 * Wires a YouthVideoPlayActivity to its layout. The constructor finds the cover image and the
 * video player by id and stores them in the activity's fields. It then puts a debounced click
 * listener on the close button that calls onViewClicked. unbind reverses this and may run only
 * once per binding.
 */
package com.ralmero.live.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.live.R;
import com.ralmero.live.widget.CoverEmptyControlVideo;

public class YouthVideoPlayActivity_ViewBinding implements Unbinder {
  public YouthVideoPlayActivity target;

  public View viewIvClose;

  @UiThread
  public YouthVideoPlayActivity_ViewBinding(YouthVideoPlayActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouthVideoPlayActivity_ViewBinding(final YouthVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", CoverEmptyControlVideo.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    // Held so unbind can remove the listener later, since the activity has no field for this view.
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YouthVideoPlayActivity target = this.target;
    // A second unbind call ends here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mVideoPlayer = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}

/*
 * Binds the activity's view fields by looking up ids in a root view, and wires the back button to
 * btnClick through a debouncing listener. unbind reverses this by nulling the fields and the
 * listener, and it may succeed only once.
 */
package com.dalmelia.ui.primsg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.imuikit.R;

public class PriMsgVideoPlayAct_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind, and that null is what makes a second unbind throw.
     */
    public PriMsgVideoPlayAct activity;

    public View ivBackView;

    @UiThread
    public PriMsgVideoPlayAct_ViewBinding(PriMsgVideoPlayAct priMsgVideoPlayAct) {
        // The window's decor view is used as the root for the id lookups.
        this(priMsgVideoPlayAct, priMsgVideoPlayAct.getWindow().getDecorView());
    }

    @UiThread
    public PriMsgVideoPlayAct_ViewBinding(final PriMsgVideoPlayAct priMsgVideoPlayAct, View view) {
        this.activity = priMsgVideoPlayAct;
        // Each required lookup throws if the id is missing from the root view, so a layout without
        // these views fails at bind time.
        priMsgVideoPlayAct.viewStatus = Utils.findRequiredView(view, R.id.view_status, "field 'viewStatus'");
        priMsgVideoPlayAct.videoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'videoView'", VideoView.class);
        priMsgVideoPlayAct.viewClick = Utils.findRequiredView(view, R.id.view_click, "field 'viewClick'");
        // The back view is looked up once and serves both the field and the click handler, which
        // is why the message names both.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'btnClick'");
        priMsgVideoPlayAct.ivBack = Utils.castView(findRequiredView, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The reference is kept only so unbind can remove the listener.
        this.ivBackView = findRequiredView;
        // The debouncing listener ignores rapid repeat clicks, so btnClick is not called twice for
        // a double tap.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                priMsgVideoPlayAct.btnClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PriMsgVideoPlayAct priMsgVideoPlayAct = this.activity;
        // A second call finds the activity already null and throws instead.
        if (priMsgVideoPlayAct != null) {
            this.activity = null;
            priMsgVideoPlayAct.viewStatus = null;
            priMsgVideoPlayAct.videoView = null;
            priMsgVideoPlayAct.viewClick = null;
            priMsgVideoPlayAct.ivBack = null;
            // Removing the listener stops the back view from holding a reference to the activity
            // through the click handler.
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

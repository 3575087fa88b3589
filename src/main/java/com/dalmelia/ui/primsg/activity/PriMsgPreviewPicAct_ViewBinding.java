/*
 * Wires the preview activity's views into its fields. Construction looks up the back button, the
 * preview image and the status view under a root view, and unbind clears the same fields. An
 * instance can be unbound only once.
 */
package com.dalmelia.ui.primsg.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.imuikit.R;

/**
 * Binds PriMsgPreviewPicAct's views. Each lookup throws if the id is missing from the layout.
 */
public class PriMsgPreviewPicAct_ViewBinding implements Unbinder {
    public PriMsgPreviewPicAct activity;

    @UiThread
    public PriMsgPreviewPicAct_ViewBinding(PriMsgPreviewPicAct priMsgPreviewPicAct) {
        // Uses the window's decor view as root, so the activity's content view must already be set
        // or the lookups fail.
        this(priMsgPreviewPicAct, priMsgPreviewPicAct.getWindow().getDecorView());
    }

    @UiThread
    public PriMsgPreviewPicAct_ViewBinding(PriMsgPreviewPicAct priMsgPreviewPicAct, View view) {
        this.activity = priMsgPreviewPicAct;
        priMsgPreviewPicAct.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        priMsgPreviewPicAct.iv_preview = Utils.findRequiredViewAsType(view, R.id.iv_preview, "field 'iv_preview'", ImageView.class);
        priMsgPreviewPicAct.viewStatus = Utils.findRequiredView(view, R.id.view_status, "field 'viewStatus'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PriMsgPreviewPicAct priMsgPreviewPicAct = this.activity;
        // The first unbind nulls activity, so any later call throws here instead of touching a
        // released activity.
        if (priMsgPreviewPicAct == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.activity = null;
        priMsgPreviewPicAct.iv_back = null;
        priMsgPreviewPicAct.iv_preview = null;
        priMsgPreviewPicAct.viewStatus = null;
    }
}

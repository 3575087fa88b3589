/*
 * Binds YouthPasswordActivity's annotated fields and its cancel view to the views of its layout,
 * in ButterKnife's Unbinder form. The constructor looks up each required view by id, checks its
 * type and assigns it to the activity's public fields. It also attaches a debounced click listener
 * that passes the clicked view to onViewClicked. unbind nulls those fields, removes the listener,
 * and may run only once.
 */
package com.ralmero.live.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.live.R;
import com.ralmero.live.widget.PasswordEditText;

public class YouthPasswordActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which uses it to detect a second call.
     */
    public YouthPasswordActivity target;

    /**
     * Kept so unbind can remove the cancel listener.
     */
    public View viewSource;

    @UiThread
    public YouthPasswordActivity_ViewBinding(YouthPasswordActivity target) {
        // With no explicit root, every id is looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouthPasswordActivity_ViewBinding(final YouthPasswordActivity target, View source) {
        this.target = target;

        target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvActionHint = Utils.findRequiredViewAsType(source, R.id.tv_action_hint, "field 'mTvActionHint'", TextView.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'mPasswordView'", PasswordEditText.class);
        target.mTvPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_password_hint, "field 'mTvPasswordHint'", TextView.class);
        target.mTvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'mTvForget'", TextView.class);
        target.mTvContract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'mTvContract'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view on because onViewClicked checks its id before acting.
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        YouthPasswordActivity target = this.target;
        // A repeated unbind throws instead of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusView = null;
        target.mTvTitle = null;
        target.mTvActionHint = null;
        target.mPasswordView = null;
        target.mTvPasswordHint = null;
        target.mTvForget = null;
        target.mTvContract = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}

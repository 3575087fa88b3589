/*
 * Links AuthAct's two status text views to their fields and routes their clicks to onViewClicked,
 * and reverses both in unbind. The one-argument constructor searches the activity's decor view. A
 * missing or wrongly typed view makes the lookup or cast throw. Each row gets its own debouncing
 * listener, and onViewClicked tells the two apart by view id.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class AuthAct_ViewBinding implements Unbinder {
    public AuthAct target;

    /**
     * Both views are kept so unbind can detach the listeners installed in the constructor.
     */
    public View sfrzView;
    public View sprzView;

    @UiThread
    public AuthAct_ViewBinding(AuthAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthAct_ViewBinding(final AuthAct target, View source) {
        this.target = target;

        // One lookup fills the sfrz field and also registers the click handler. castView throws if
        // the view is not a TextView.
        View sfrzTextView = Utils.findRequiredView(source, R.id.sfrz, "field 'sfrz' and method 'onViewClicked'");
        target.sfrz = Utils.castView(sfrzTextView, R.id.sfrz, "field 'sfrz'", TextView.class);
        this.sfrzView = sfrzTextView;
        sfrzTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The second row uses the same handler; onViewClicked's switch on the id decides which
        // verification flow runs.
        View sprzTextView = Utils.findRequiredView(source, R.id.sprz, "field 'sprz' and method 'onViewClicked'");
        target.sprz = Utils.castView(sprzTextView, R.id.sprz, "field 'sprz'", TextView.class);
        this.sprzView = sprzTextView;
        sprzTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthAct target = this.target;
        // A repeated unbind throws, since the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.sfrz = null;
        target.sprz = null;

        // Detaching the listeners drops their reference to the activity once the views are no
        // longer used.
        sfrzView.setOnClickListener(null);
        sfrzView = null;

        sprzView.setOnClickListener(null);
        sprzView = null;
    }
}

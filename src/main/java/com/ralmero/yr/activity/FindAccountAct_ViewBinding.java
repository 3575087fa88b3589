/*
 * Binds FindAccountAct's five @BindView fields by looking up each id in a root view, and clears
 * them again in unbind. Every lookup goes through Utils.findRequiredView or
 * findRequiredViewAsType, so a missing id or a view of another type fails during construction,
 * with the field description in the message.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class FindAccountAct_ViewBinding implements Unbinder {
    private FindAccountAct target;

    @UiThread
    public FindAccountAct_ViewBinding(FindAccountAct target) {
        // Uses the activity window's decor view as the root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindAccountAct_ViewBinding(FindAccountAct target, View source) {
        this.target = target;
        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FindAccountAct target = this.target;
        // target doubles as a bound flag: the first unbind clears it, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewStatus = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.tvLogin = null;
    }
}

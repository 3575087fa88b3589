/*
 * Wires LoginAct's views from its layout into the activity's fields, and routes clicks on the
 * register, get-code and login text views to one btnClick(View) handler, which can tell them apart
 * by the clicked view. The constructor looks each id up in a source view and must run on the UI
 * thread before the fields are used. unbind() reverses this once, clearing the fields and
 * detaching the three click listeners it kept.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmero.yr.R;

public class LoginAct_ViewBinding implements Unbinder {
    private LoginAct target;
    /**
     * Kept so unbind() can remove the click listener from each clickable view even after the
     * activity's own fields are cleared.
     */
    private View registerView;
    private View getCodeView;
    private View loginView;

    @UiThread
    public LoginAct_ViewBinding(LoginAct target) {
        // With no source given, lookups start from the window's decor view, so the activity's
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginAct_ViewBinding(final LoginAct target, View source) {
        this.target = target;

        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
        View view;
        // The description names the field and the handler for the error message that is raised if
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'btnClick'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        this.registerView = view;
        // DebouncingOnClickListener drops a click that follows too closely on another, so a double
        // tap does not call btnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'btnClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        this.getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'btnClick'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        this.loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginAct target = this.target;
        if (target == null) {
            // A second unbind() call fails here instead of touching views that were already
            // released.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewStatus = null;
        target.tvRegister = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.tvLogin = null;

        this.registerView.setOnClickListener(null);
        this.registerView = null;
        this.getCodeView.setOnClickListener(null);
        this.getCodeView = null;
        this.loginView.setOnClickListener(null);
        this.loginView = null;
    }
}

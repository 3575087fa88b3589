/*
 * Shows a screen of two tappable rows, one opening PhoneBillAct and one opening QqwwAct, with the
 * status-bar area handled through the viewStatus placeholder; the other overrides answer
 * base-activity hooks for layout, title, full-screen and swipe-back.
 */
package com.ralmero.yr.activity;

import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;

public class ActionAct extends BaseActivity {


    @BindView(R.id.view_status)
    public View viewStatus;



    @Override
    public int getLayoutId() {
        return R.layout.act_action;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        // Listeners are set with findViewById rather than bindings, so both ids must exist in
        // act_action or this call throws a NullPointerException.
        findViewById(R.id.ll_auto_greet_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneBillAct.start(ActionAct.this);
            }
        });

        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QqwwAct.start(ActionAct.this);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skipped while finishing or before viewStatus is bound; statusBarView sizes that
        // placeholder to the status bar, and 0.2f is the bar alpha used where dark icons are
        // unsupported.
        if (!isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "活动相关";
    }
}

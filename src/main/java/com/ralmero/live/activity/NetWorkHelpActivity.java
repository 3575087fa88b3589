/*
 * Full-screen help page with no toolbar and no listeners or data to load. initView ties the
 * immersive status bar to the viewStatus placeholder, with dark status bar icons.
 */
package com.ralmero.live.activity;

import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.live.R;

public class NetWorkHelpActivity extends BaseActivity {

    @BindView(R.id.view_status)
    public View viewStatus;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_network_help;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}

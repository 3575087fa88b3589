/*
 * Hosts a DateFg, created according to whether the current user is male, inside the fraCotent
 * container, and closes the screen when the back icon is tapped. The base toolbar is turned off.
 * initImmersionBar styles the status bar through viewStatus.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.R;
import com.ralmero.yr.fragment.DateFg;

public class PwActivity extends BaseActivity {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.toolbarLeftIcon)
    public ImageView toolbarLeftIcon;
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarView(viewStatus).navigationBarColor(R.color.white).autoNavigationBarDarkModeEnable(true, 0.0F).statusBarDarkFont(true, 0.2F).init();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pwlist;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // replace leaves only the new DateFg in fraCotent. DateFg.newInstance receives the result
        // of UserManager.isMale().
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fraCotent, DateFg.newInstance(UserManager.isMale()));
        beginTransaction.commit();
        // The back icon is wired here rather than through an OnClick binding.
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

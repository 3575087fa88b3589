/*
 * Shows the user's level: a header with the avatar, the progress toward the next level and the
 * current and next grade, above a list of level privileges. initData creates the presenter and the
 * adapter, initView attaches the adapter and builds the header, and requestData asks the presenter
 * for the level info. The success callback fills the header and the list and also stores the grade
 * in UserManager. A failure leaves the screen as it was.
 */
package com.ralmero.yr.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.LevelPrivilegeAdapter;
import com.ralmero.yr.bean.LevelInfoResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.LevelPresenterImpl;
import com.ralmero.yr.widget.ProgressView;

public class UserLevelAct extends BaseActivity implements AppContract.LevelView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_level)
    public RecyclerView rvLevel;

    public LevelPresenterImpl presenter;
    public LevelPrivilegeAdapter adapter;

    public View headerView;
    public RoundedImageView avatarView;
    public ProgressView progressView;
    public TextView curLevelText;
    public TextView nextLevelText;
    public TextView privilegeText;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_level;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void initView() {
        rvLevel.setLayoutManager(new LinearLayoutManager(this));
        // The adapter comes from initData, so it is null here unless initData has already run.
        rvLevel.setAdapter(adapter);
        initHeader();
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public void initData() {
        presenter = new LevelPresenterImpl();
        presenter.attachView(this);
        adapter = new LevelPrivilegeAdapter();
    }

    @Override
    public void requestData() {
        super.requestData();
        presenter.getLevelInfo();
    }

    public final void initHeader() {
        // The header is inflated with the list as parent only for its layout params and is not
        // attached (false), because the adapter adds it as a header view.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_user_level_header, rvLevel, false);
        avatarView = headerView.findViewById(R.id.riv_avatar);
        progressView = headerView.findViewById(R.id.progress);
        curLevelText = headerView.findViewById(R.id.tv_cur_level);
        nextLevelText = headerView.findViewById(R.id.tv_next_level);
        privilegeText = headerView.findViewById(R.id.tv_level_privilege);
        adapter.addHeaderView(headerView);
        // Keeps the header shown even when the privilege list is empty.
        adapter.setHeaderWithEmptyEnable(true);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Pads the status bar through viewStatus and asks for dark status bar icons, with 0.2f as
        // the darkening used where dark icons are not supported.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @OnClick({R.id.iv_back})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onGetLevelInfoSuccess(LevelInfoResponseBean levelInfo) {
        UserManager.setUserLevel(levelInfo.getGrade());
        // Progress is counted within the current level: with last 100, next 300 and experience
        // 160, max is 200 and progress is 60.
        progressView.setMaxProgress(levelInfo.getNextExperience() - levelInfo.getLastExperience());
        progressView.setProgress(levelInfo.getExperience() - levelInfo.getLastExperience());
        curLevelText.setText("lv." + levelInfo.getGrade());
        // The next level is always shown as grade + 1, so grade 3 gives "lv.3" and "lv.4".
        nextLevelText.setText("lv." + (levelInfo.getGrade() + 1));

        // The default avatar is shown both while loading and when the load fails.
        GlideApp.with(this)
                .load(levelInfo.getAvatar())
                .error(R.mipmap.head_default)
                .placeholder(R.mipmap.head_default)
                .into(avatarView);
        // A null or empty privilege list clears the list and does not change the privilege
        // heading's visibility.
        if (levelInfo.getRightsList() == null || levelInfo.getRightsList().size() <= 0) {
            adapter.setList(null);
        } else {
            privilegeText.setVisibility(View.VISIBLE);
            adapter.setList(levelInfo.getRightsList());
        }
    }

    @Override
    public void onGetLevelInfoFailure(int errCode, String msg) {
    }
}

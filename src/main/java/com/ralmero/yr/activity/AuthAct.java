/*
 * Shows the user's identity ("sfrz") and video ("sprz") verification status and lets the user
 * start either one. initData creates two presenters, and initView loads the user's profile.
 * onLoadMineDataSuccess then sets each row's label and enabled state, and stores the statuses and
 * the phone-binding flag in UserManager. An AuthUploadEvent reloads the profile. Video
 * verification first requires identity status 2, then offers a download dialog. Confirming it
 * needs a bound phone and fetches package info, which handleDownload either installs from a valid
 * cached APK or downloads. AppCache's downloading flag refuses a second request while one is in
 * progress, and EventBus events show and dismiss the loading dialog.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.MinePresenterImpl;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.DownloadZLBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.AuthUploadEvent;
import com.ralmero.yr.event.DownloadCompleteEvent;
import com.ralmero.yr.event.ShowLoadingHintEvent;
import com.ralmero.yr.presenter.DownloadZLApkPresenterImpl;
import com.ralmero.yr.utils.UpdateUtils;
import com.ralmero.yr.widget.FemaleDownloadDialog;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

/**
 * 认证
 */
public class AuthAct extends BaseActivity implements CommonContact.MineView, AppContract.DownloadZLApkView {
    @BindView(R.id.sfrz)
    public TextView sfrz;
    @BindView(R.id.sprz)
    public TextView sprz;

    public MinePresenterImpl minePresenter;
    public DownloadZLApkPresenterImpl downloadZLApkPresenter;

    /**
     * Null until the first profile load succeeds; until then both rows ignore taps.
     */
    public MineResponseBean mineData;

    @Override
    public int getLayoutId() {
        return R.layout.act_auth;
    }

    @Override
    public String getTitleText() {
        return "认证";
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void initData() {
        minePresenter = new MinePresenterImpl();
        minePresenter.attachView(this);

        downloadZLApkPresenter = new DownloadZLApkPresenterImpl();
        downloadZLApkPresenter.attachView(this);
    }

    @Override
    public void initView() {
        minePresenter.loadMineData();
    }

    @OnClick({R.id.sfrz, R.id.sprz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sfrz:
                if (mineData != null) {
                    IdentityAuthAct.start(this);
                }
                break;
            case R.id.sprz:
                if (mineData != null) {
                    // Status 2 is the value onLoadMineDataSuccess labels as completed; any other
                    // identity status blocks video verification with a toast.
                    if (mineData.getIdentityAuth() != 2) {
                        ToastUtils.showShort("真人认证后，才能视频认证");
                        return;
                    }

                    // 弹出下载对话框
                    showDownloadDialog();
                }
                break;
        }
    }

    /**
     * 显示下载dialog
     */
    public final void showDownloadDialog() {
        new FemaleDownloadDialog.Builder(this)
                .setContent("下载美颜版本，视频体验更佳")
                .setCancelText("暂不下载")
                .setConfirmText("立即下载")
                .setConfirmListener(new FemaleDownloadDialog.OnUpdateConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Without a bound phone the user is sent to BindPhoneAct, and nothing is
                        // requested.
                        if (UserManager.isUserMobile()) {
                            // The flag is set right after the request is issued, so a second
                            // confirm while the response is pending gets the "downloading" toast
                            // instead of another request.
                            if (AppCache.isApkDownloading()) {
                                ToastUtils.showShort("正在下载，请稍后");
                            } else {
                                downloadZLApkPresenter.downloadZLApk();
                                AppCache.setApkDownloading(true);
                            }
                        } else {
                            BindPhoneAct.start(AuthAct.this);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 处理安装包下载
     *
     * @param versionName 版本号
     * @param url         下载url
     */
    public final void handleDownload(String versionName, String url) {
        // An empty URL clears the downloading flag here, because no download will start that could
        // clear it.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("下载地址空");
            AppCache.setApkDownloading(false);
            return;
        }

        // Example: versionName "1.2" becomes "_zl_1.2", and the file checked is <app downloads
        // dir>/v_zl_1.2.apk.
        versionName = "_zl_" + versionName;
        AppCache.setZlVersionInfo(versionName, url);

        if (UpdateUtils.isDownloaded(versionName)) {
            File downloadFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadFile.getPath() + "/v" + versionName + ".apk");
            if (downloadFile.exists()) {
                // A present file that passes UpdateUtils.isApkValid is installed directly.
                // Otherwise the file is deleted and downloaded again; that download happens only
                // when the delete succeeds or no file existed.
                if (file.exists() && file.isFile() && UpdateUtils.isApkValid(AuthAct.this, file.getPath())) {
                    UpdateUtils.installApk(AuthAct.this, file);
                } else if (file.delete() || !file.exists()) {
                    UpdateUtils.downloadApk(this, url, versionName);

                    MLoadingDialog.showWithMessage(this, "正在下载...");
                }
            }
        } else {
            UpdateUtils.downloadApk(this, url, versionName);

            MLoadingDialog.showWithMessage(this, "正在下载...");
        }
    }

    @Subscribe
    public void onDownloadCompleteEvent(DownloadCompleteEvent event) {
        if (!isFinishing()) {
            // The dialog closes on any failure and on a successful event of type 2; other
            // successful types leave it showing.
            if (!event.isSuccess() || event.getType() == 2) {
                MLoadingDialog.dismissFor(this);
            }
        }
    }

    @Subscribe
    public void onShowLoadingHintEvent(ShowLoadingHintEvent event) {
        if (!isFinishing()) {
            MLoadingDialog.showWithMessage(this, "正在下载...");
        }
    }

    @Subscribe
    public void onAuthUploadEvent(AuthUploadEvent event) {
        // Reloading after an upload refreshes the labels and the UserManager statuses to the
        // server's new values.
        minePresenter.loadMineData();
    }

    @Override
    public void onLoadMineDataSuccess(MineResponseBean bean) {
        this.mineData = bean;

        // Status codes: 0 shows the start label and enables the row, 1 shows in-progress and
        // disables it, and 2 shows completed. Any other value leaves the row unchanged.
        if (bean.getIdentityAuth() == 0) {
            sfrz.setText("去认证");
            sfrz.setEnabled(true);
        } else if (bean.getIdentityAuth() == 1) {
            sfrz.setText("认证中");
            sfrz.setEnabled(false);
        } else if (bean.getIdentityAuth() == 2) {
            sfrz.setText("已认证");
            sfrz.setEnabled(false);
        }

        if (bean.getVideoAuth() == 0) {
            sprz.setText("去认证");
            sprz.setEnabled(true);
        } else if (bean.getVideoAuth() == 1) {
            sprz.setText("认证中");
            sprz.setEnabled(false);
        } else if (bean.getVideoAuth() == 2) {
            // Unlike identity, a completed video status leaves the row enabled.
            sprz.setText("已认证");
            sprz.setEnabled(true);
        }

        // 更新用户认证状态
        UserManager.setIdentityAuthStatus(bean.getIdentityAuth());
        UserManager.setVideoAuthStatus(bean.getVideoAuth());

        // 保存用户手机绑定状态
        UserManager.setUserMobile(bean.isIfBindMobile());
    }

    @Override
    public void onLoadMineDataFailed(int code, String message) {

    }

    @Override
    public void onDownloadZLApkSuccess(DownloadZLBean bean) {
        // The presenter's answer gives the version name and URL that handleDownload uses to name
        // the local APK and download it.
        handleDownload(bean.getVersionName(), bean.getDownLoadUrl());
    }

    @Override
    public void onDownloadZLApkFailure(int code, String message) {
        // Clearing the flag lets the user confirm again after a failed request.
        AppCache.setApkDownloading(false);
    }

    /**
     * Started without extras or a result; everything shown comes from the profile load.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuthAct.class);
        context.startActivity(intent);
    }
}

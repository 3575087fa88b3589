package com.ralmero.yr.activity;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.meituan.android.walle.WalleChannelReader;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.Constants;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.bussiness.ApiPresenterImpl;
import com.ralmero.baselib.bussiness.SplashContract;
import com.ralmero.baselib.entity.PrepConfigBean;
import com.ralmero.baselib.utils.DeviceUtils;
import com.ralmero.baselib.utils.OpenInstallUtils;
import com.ralmero.live.helper.YouthHelper;
import com.ralmero.live.helper.YzUserManager;
import com.ralmero.yr.HomeActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.CheckUpdateResponseBean;
import com.ralmero.yr.bean.OpenInstallRequest;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.ExitAppEvent;
import com.ralmero.yr.event.SplashNextEvent;
import com.ralmero.yr.helper.ActiveUtil;
import com.ralmero.yr.helper.UIHelper;
import com.ralmero.yr.presenter.AppInstallPresenterImpl;
import com.ralmero.yr.presenter.CheckVersionPresenterImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher. Fetches the host configuration (api.json), reports the install once (with the
 * OpenInstall data and, for an ad channel's APK, its activation), checks for a new
 * version, then opens youth mode, HomeActivity or LoginAct. A newer version shows the update
 * dialog first; the splash goes on at SplashNextEvent and closes at ExitAppEvent.
 */
public class SplashAct extends BaseActivity implements SplashContract.ApiView, AppContract.AppInstallView,
        AppContract.CheckVersionView {

    public ApiPresenterImpl apiPresenter;
    public AppInstallPresenterImpl appInstallPresenter;
    public CheckVersionPresenterImpl checkVersionPresenter;
    /**
     * Set by the first routing, so a late callback or event opens no second screen.
     */
    public boolean routed;

    @Override
    public int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initData() {
        apiPresenter = new ApiPresenterImpl();
        apiPresenter.attachView(this);
        appInstallPresenter = new AppInstallPresenterImpl();
        appInstallPresenter.attachView(this);
        checkVersionPresenter = new CheckVersionPresenterImpl();
        checkVersionPresenter.attachView(this);
        apiPresenter.getOriginUrl();
    }

    @Override
    public void onOriginalUrlSuccess(PrepConfigBean prepConfigBean) {
        AppCache.setCommonUrl(prepConfigBean.getApi());
        AppCache.setImUrl(prepConfigBean.getImapi());
        AppCache.setStatisticsUrl(prepConfigBean.getSummaryapi());
        AppCache.setOpenInstallUrl(prepConfigBean.getYzapi());
        onHostsReady();
    }

    /**
     * The hosts stored by an earlier start (or the defaults) stay in use.
     */
    @Override
    public void onOriginalUrlFailure(int errorCode, String errorMsg) {
        onHostsReady();
    }

    public final void onHostsReady() {
        if (!AppCache.isAppInstalled()) {
            appInstallPresenter.appInstall();
            ActiveUtil.activateOpenInstall(new OpenInstallRequest(Constants.APP_CHANNEL_ID,
                    OpenInstallUtils.getClipboardText(), Build.MODEL, OpenInstallUtils.getScreenSize(),
                    Build.VERSION.RELEASE, DeviceUtils.getDeviceCode(Utils.getApp()), UserManager.getChannel()));
            // an APK of an ad channel (Walle's "tracking", which also starts App's OAID lookup) reports its activation
            String tracking = WalleChannelReader.get(getApplicationContext(), Constants.TRACKING_KEY);
            if (Constants.CHANNEL_BAIDU.equals(tracking)) {
                ActiveUtil.activateBaidu();
            } else if (Constants.CHANNEL_TOUTIAO.equals(tracking)) {
                ActiveUtil.activateToutiao();
            } else if (Constants.CHANNEL_SOUGOU.equals(tracking)) {
                ActiveUtil.activateSouGou();
            }
        }
        checkVersionPresenter.checkVersion();
    }

    @Override
    public void onAppInstallSuccess() {
        AppCache.setAppInstalled(true);
    }

    @Override
    public void onAppInstallFailure(int status, String message) {
    }

    @Override
    public void onCheckVersionSuccess(CheckUpdateResponseBean bean) {
        if (bean != null && bean.getVersionCode() > AppUtils.getAppVersionCode()) {
            UIHelper.showUpdateDialog(this, bean.getUpdateList(), bean.getUrl(), bean.getVersion(),
                    bean.getForceUpdate() == 1);
        } else {
            route();
        }
    }

    @Override
    public void onCheckVersionFailure(int status, String message) {
        route();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashNextEvent(SplashNextEvent event) {
        route();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        finish();
    }

    /**
     * A logged-in user with youth mode on goes to youth mode, another logged-in user to home, and
     * anyone else to login.
     */
    public final void route() {
        if (routed || isFinishing()) {
            return;
        }
        routed = true;
        if (UserManager.isLoggedIn()) {
            if (YzUserManager.isYouthModelEnabled()) {
                YouthHelper.launch(this);
            } else {
                openActivity(HomeActivity.class);
            }
        } else {
            LoginAct.start(this);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
        appInstallPresenter.detachView();
        checkVersionPresenter.detachView();
        UIHelper.dismissUpdateDialog();
    }
}

/*
 * Settings screen that shows a version label and the current cache size, and shows different rows
 * depending on UserManager.isMale. Row taps lead to other screens, a cache-clearing dialog, log
 * upload and logout. initView sets the labels and visibility and attaches the account-recovery and
 * log-upload listeners, while btnClick handles the other bound rows. Cache clearing runs partly on
 * the main thread and partly on an IO thread, then refreshes the size label. Logout ends the IM
 * session and user state, closes the activities and opens the splash screen.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CacheUtils;
import com.ralmero.baselib.utils.UploadLogHelper;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.live.activity.YouthDescriptionActivity;
import com.ralmero.yr.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingAct extends BaseActivity {
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_cache)
    public TextView tvCache;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.ll_auto_reply_setting)
    public LinearLayout ll_auto_reply_setting;
    @BindView(R.id.ll_auto_greet_setting)
    public LinearLayout ll_auto_greet_setting;
    @BindView(R.id.view_divider1)
    public View view_divider1;
    @BindView(R.id.view_divider2)
    public View view_divider2;

    @BindView(R.id.ll_bill)
    public LinearLayout llBill;
    @BindView(R.id.view_divider5)
    public View divider5;
    @BindView(R.id.ll_teen)
    public LinearLayout llTeen;
    @BindView(R.id.view_divider6)
    public View viewDivider6;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingAct.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "设置";
    }


    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        // The version text is a fixed literal, not read from the package.
        tvVersion.setText("V5.2.1");
        try {
            // Any exception from the size lookup is printed and leaves the label as laid out, so
            // the rest of initView still runs.
            tvCache.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For male users, the auto-greet and auto-reply rows and their dividers are hidden and the
        // bill and teen rows with theirs are shown. For other users it is the reverse, so each
        // divider's visibility matches its row.
        if (UserManager.isMale()) {
            ll_auto_greet_setting.setVisibility(View.GONE);
            ll_auto_reply_setting.setVisibility(View.GONE);
            view_divider1.setVisibility(View.GONE);
            view_divider2.setVisibility(View.GONE);
            llBill.setVisibility(View.VISIBLE);
            divider5.setVisibility(View.VISIBLE);
            llTeen.setVisibility(View.VISIBLE);
            viewDivider6.setVisibility(View.VISIBLE);
        } else {
            ll_auto_greet_setting.setVisibility(View.VISIBLE);
            ll_auto_reply_setting.setVisibility(View.VISIBLE);
            view_divider1.setVisibility(View.VISIBLE);
            view_divider2.setVisibility(View.VISIBLE);
            llBill.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
            llTeen.setVisibility(View.GONE);
            viewDivider6.setVisibility(View.GONE);
        }

        findViewById(R.id.llFindAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingAct.this, FindAccountAct.class));
            }
        });

        TextView textView = findViewById(R.id.tvResult);
        findViewById(R.id.lluplog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date, as an eight-digit year-month-day string, selects which day's logs
                // are uploaded.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                String date = simpleDateFormat.format(new Date());
                // Flushes buffered log lines to the log files before the upload reads them.
                Log.appenderFlush();
                UploadLogHelper.uploadLogsWithCallback(date, new UploadLogHelper.UploadCallBack() {
                    @Override
                    public void onResult(boolean result, String info) {
                        if (result) {
                            // The toast is posted with runOnUiThread so it shows on the main
                            // thread whichever thread calls onResult. A false result shows
                            // nothing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort("上传成功");
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @OnClick({R.id.ll_cache, R.id.ll_private, R.id.tv_logout, R.id.ll_bill, R.id.ll_teen, R.id.ll_auto_reply_setting,
              R.id.ll_auto_greet_setting, R.id.lluplog})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cache:
                showClearCacheDialog();
                break;
            case R.id.ll_private:
                PrivateSettingAct.launch(this);
                break;
            case R.id.tv_logout:
                logout();
                break;
            case R.id.ll_teen:
                Intent intent2 = new Intent(this, YouthDescriptionActivity.class);
                intent2.putExtra("enable_youth_model", true);
                startActivity(intent2);
                break;
            case R.id.ll_bill:
                startActivity(new Intent(this, ActionAct.class));
                break;
            case R.id.ll_auto_greet_setting:
                // Both auto rows require video authentication. The list screen opens with 1 for
                // the greet row and 2 for the reply row; otherwise the auth dialog offers to start
                // authentication.
                if (UserManager.isVideoAuthed()) {
                    SettingHSLXListAct.start(this, 1);
                } else {
                    showAuthDialog();
                }
                break;
            case R.id.ll_auto_reply_setting:
                if (UserManager.isVideoAuthed()) {
                    SettingHSLXListAct.start(this, 2);
                } else {
                    showAuthDialog();
                }
                break;
        }
    }

    public final void logout() {
        // The IM session and user state are cleared before the activities are closed and the
        // splash screen is opened.
        IMClient.getInstance().logout();
        UserManager.logout();
        BaseAppManager.getInstance().finishAllActivity();
        openActivity(SplashAct.class);
    }


    public final void clearCache() {
        // App caches and Glide's memory cache are cleared here on the main thread, as Glide
        // requires for clearMemory. Its disk cache is cleared inside the observable on an IO
        // thread, as Glide requires for clearDiskCache.
        CacheUtils.clearAllCache(this);
        GlideApp.get(this).clearMemory();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //清理Glide缓存
                GlideApp.get(SettingAct.this).clearDiskCache();
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // tvCache is checked for null because this runs after the IO work, when the field
                // may no longer be set.
                if (tvCache != null) {
                    try {
                        tvCache.setText(CacheUtils.getTotalCacheSize(SettingAct.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showShort("缓存清理成功!");
            }
        });
    }

    public final void showClearCacheDialog() {
        // Clearing starts only when the dialog's confirm listener fires.
        new CommonHintDialog.Builder(this)
                .setContent("确定清理缓存吗?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        clearCache();
                    }
                })
                .create().show();
    }

    /**
     * Shown when the auto-greet or auto-reply row is tapped without video authentication;
     * confirming opens AuthAct.
     */
    public final void showAuthDialog() {
        new CommonHintDialog.Builder(this)
                .setContent("视频认证后方可使用")
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(SettingAct.this);
                    }
                })
                .create().show();
    }
}

/*
 * Shows an app-update dialog and, once the user confirms and grants storage permissions, installs
 * an already downloaded APK or starts a new download. The two static fields share state between
 * calls: the last dialog built and the activity it was shown from. showUpdateDialog must run
 * first, because the permission dialogs and postSplashNextEvent read currentActivity. After
 * installing or downloading, a forced update posts ExitAppEvent on the default EventBus. Otherwise
 * SplashNextEvent is posted, and only when the current activity is a SplashAct. Cancelling the
 * dialog takes the same splash path.
 */
package com.ralmero.yr.helper;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralmero.yr.R;
import com.ralmero.yr.activity.SplashAct;
import com.ralmero.yr.event.ExitAppEvent;
import com.ralmero.yr.event.SplashNextEvent;
import com.ralmero.yr.utils.UpdateUtils;
import com.ralmero.yr.widget.UpdateDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UIHelper {
    /**
     * Most recently built update dialog, kept so installOrDownload can dismiss it; null until
     * showUpdateDialog first runs.
     */
    public static UpdateDialog updateDialog;
    /**
     * Set from the context given to showUpdateDialog; read later by the permission dialogs and by
     * postSplashNextEvent.
     */
    public static AppCompatActivity currentActivity;

    public static void onUpdateCancelled() {
        postSplashNextEvent();
    }

    /**
     * Goes straight to installOrDownload; no version comparison happens here.
     */
    public static void checkUpdate(Context context, final String version, final String url, final boolean isForceUpdate) {
        installOrDownload(context, version, url, isForceUpdate);
    }

    public static void dismissUpdateDialog() {
        // No dialog has been built yet, or it is already hidden, so there is nothing to dismiss.
        if (updateDialog == null || !updateDialog.isShowing()) {
            return;
        }
        updateDialog.dismiss();
    }

    /**
     * The context must be an AppCompatActivity, or the cast below throws ClassCastException;
     * updateContentList must not be null.
     */
    public static void showUpdateDialog(Context context, List<String> updateContentList,
                                        final String url, final String version, final boolean isForceUpdate) {
        currentActivity = (AppCompatActivity) context;
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        StringBuilder sb = new StringBuilder();

        // Joins the entries with newlines and no trailing one: ["Fix A", "Fix B"] gives "Fix
        // A\nFix B", and an empty list gives empty content.
        int length = updateContentList.size();
        for (int i = 0; i < length; i++) {
            sb.append(updateContentList.get(i));
            if (i != length - 1) {
                sb.append("\n");
            }
        }
        updateDialog = builder
                .setTitle("最新版本：v" + version)
                .setContent(sb.toString())
                .setForceUpdate(isForceUpdate)
                .setOnUpdateConfirmListener(new UpdateDialog.OnUpdateConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming asks for both storage permissions at runtime; only when they
                        // are granted does installOrDownload run.
                        AndPermission.with(context)
                                .runtime()
                                .permission(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        checkUpdate(context, version, url, isForceUpdate);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // The activity is going away, so no reminder dialog is
                                        // shown.
                                        if (currentActivity.isFinishing()) {
                                            return;
                                        }
                                        //提醒用户给予读写权限
                                        Dialog alertDialog = new AlertDialog.Builder(currentActivity)
                                                .setMessage("允许读写权限才能正常使用更新功能")
                                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> dialog.dismiss())
                                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                                    dialog.dismiss();
                                                    // Opens the system permission settings page for the
                                                    // app with request code 1, so the user can grant
                                                    // storage access by hand.
                                                    AndPermission.with(currentActivity).runtime().setting().start(1);
                                                })
                                                .create();
                                        if (!currentActivity.isFinishing() && alertDialog != null) {
                                            alertDialog.show();
                                        }
                                    }
                                })
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                                        //"更新功能需要提供读写权限才能正常使用"提示
                                        Dialog alertDialog = new AlertDialog.Builder(currentActivity)
                                                .setMessage("更新功能需要提供读写权限才能正常使用")
                                                .setPositiveButton(R.string.common_hint_sure, (dialog, which) -> {
                                                    dialog.dismiss();
                                                    executor.execute();
                                                })
                                                .setNegativeButton(R.string.common_hint_cancel, (dialog, which) -> {
                                                    dialog.dismiss();
                                                    executor.cancel();
                                                })
                                                .create();
                                        // Back and outside touches are disabled, so the dialog can
                                        // only be left through one of its two buttons.
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.setCancelable(false);
                                        if (!currentActivity.isFinishing()) {
                                            alertDialog.show();
                                        }
                                    }
                                })
                                .start();
                    }
                })
                .setOnUpdateCancelListener(new UpdateDialog.OnUpdateCancelListener() {
                    @Override
                    public void onCancelClick() {
                        onUpdateCancelled();
                    }
                })
                .create();
        updateDialog.show();
    }


    /**
     * Does nothing unless the activity recorded by showUpdateDialog is a SplashAct; on any other
     * screen no event is posted.
     */
    public static void postSplashNextEvent() {
        if (currentActivity != null && currentActivity instanceof SplashAct) {
            EventBus.getDefault().post(new SplashNextEvent());
        }
    }

    /**
     * Dismisses the update dialog first, then either installs a valid local APK or downloads a new
     * one, and posts ExitAppEvent for a forced update or the splash event otherwise.
     */
    public static void installOrDownload(final Context context, final String version, final String url, final boolean isForceUpdate) {
        dismissUpdateDialog();
        if (UpdateUtils.isApkDownloaded(version)) {
            // The expected file is the downloads directory plus "/v" + version + ".apk"; for
            // version "2.1.0" that is <downloads>/v2.1.0.apk.
            File externalFilesDirfiles = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(externalFilesDirfiles.getPath() + "/v" + version + ".apk");
            // If the downloads directory is missing, the call returns without installing,
            // downloading or posting any event.
            if (!externalFilesDirfiles.exists()) {
                return;
            }
            // The file is installed only if it exists, is a regular file and passes the APK check.
            if (file.exists() && file.isFile() && UpdateUtils.isApkValid(context, file.getPath())) {
                UpdateUtils.installApk(context, file);
                if (isForceUpdate) {
                    EventBus.getDefault().post(new ExitAppEvent());
                } else {
                    postSplashNextEvent();
                }
            } else {
                // The stale file is removed first. Only when the delete succeeds does a fresh
                // download start and the follow-up event get posted.
                if (file.delete()) {
                    UpdateUtils.downloadApk(context, url, version);
                    if (isForceUpdate) {
                        EventBus.getDefault().post(new ExitAppEvent());
                    } else {
                        postSplashNextEvent();
                    }
                }
            }
        } else {
            // No APK is recorded for this version, so the download starts, and the event is posted
            // right after downloadApk returns.
            UpdateUtils.downloadApk(context, url, version);
            if (isForceUpdate) {
                EventBus.getDefault().post(new ExitAppEvent());
            } else {
                postSplashNextEvent();
            }
        }
    }
}

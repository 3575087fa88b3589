/*
 * Handles DownloadManager's completion broadcast. It looks up the finished download by id,
 * installs the file when it is a readable APK, and always posts a DownloadCompleteEvent with the
 * success flag and type.
 */
package com.ralmero.yr.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ralmero.yr.event.DownloadCompleteEvent;
import com.ralmero.yr.utils.UpdateUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Hears DownloadManager's "download complete". A finished APK is installed; the result goes out as
 * DownloadCompleteEvent, type 2 for the companion app (versions named "_zl_...") and 1 for this
 * app's update.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The -1 default is passed to the query as is; when no row comes back, success stays false
        // and path stays null.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        boolean success = false;
        String path = null;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                success = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                path = localUri == null ? null : Uri.parse(localUri).getPath();
            }
            cursor.close();
        }
        // With no path, the type falls back to 1. UpdateUtils names its files v<version>.apk, so
        // type 2 there needs "_zl_" inside the version.
        int type = path != null && path.contains("_zl_") ? 2 : 1;
        if (success && path != null && UpdateUtils.isApkValid(context, path)) {
            UpdateUtils.installApk(context, new File(path));
        }
        // The event goes out on failure too, so subscribers hear of every completion.
        EventBus.getDefault().post(new DownloadCompleteEvent(success, type));
    }
}

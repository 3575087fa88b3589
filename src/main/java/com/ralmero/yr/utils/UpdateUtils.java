/*
 * Starts APK downloads and installs finished files. downloadApk queues a request and records its
 * id under KEY_DOWNLOAD_ID plus the version, and the three downloaded checks only ask whether that
 * key exists. The completion receiver uses isApkValid and installApk.
 */
package com.ralmero.yr.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;

/**
 * APK downloads through the system DownloadManager into the app's external Downloads folder as
 * v&lt;version&gt;.apk. The download id is kept per version, which is what "downloaded" means
 * here; DownloadCompleteReceiver installs the file once the download ends.
 */
public class UpdateUtils {
    public static final String KEY_DOWNLOAD_ID = "key_download_id_";

    public static void downloadApk(Context context, String url, String version) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("v" + version);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "v" + version + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        // The id is saved as soon as the download is queued, so the downloaded checks turn true
        // from that moment. A second download of the same version overwrites the stored id.
        SPUtils.getInstance().put(KEY_DOWNLOAD_ID + version, id);
    }

    public static boolean isApkDownloaded(String version) {
        return SPUtils.getInstance().contains(KEY_DOWNLOAD_ID + version);
    }

    public static boolean isVersionDownloaded(String version) {
        return isApkDownloaded(version);
    }

    public static boolean isDownloaded(String version) {
        return isApkDownloaded(version);
    }

    /**
     * A file the package manager can read as an APK.
     */
    public static boolean isApkValid(Context context, String path) {
        // getPackageArchiveInfo returns null for a file it cannot parse as a package, so such a
        // file is not installed.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 on, a file URI may not be handed to another app. The file is
            // therefore shared through a FileProvider whose authority is the package name plus
            // ".fileprovider", with read access granted to the receiving activity.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The context may be a broadcast receiver's rather than an activity's, and starting an
        // activity from a non-activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

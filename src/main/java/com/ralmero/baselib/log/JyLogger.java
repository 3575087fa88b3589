/*
 * Writes timestamped debug lines into per-day folders under the app's external cache directory and
 * deletes folders older than seven days. init must run first: it resolves logDir through
 * getLogDir, sets enabled only when a path exists, and starts the cleanup, off the main thread if
 * called on it. writeLog appends only when both debug and enabled are true. All state lives in
 * static fields, and writeLog, init, disable and the date parsing in cleanOldLogs lock on the
 * class because the shared SimpleDateFormat objects are not thread-safe.
 */
package com.ralmero.baselib.log;

import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志管理
 */
public final class JyLogger {

    public static boolean enabled = false; // 是否开启日志功能
    public static boolean debug;  // 是否开启调试功能

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static String logDir = null;

    /**
     * Built once when the class loads; writeLog puts it at the head of a day's log only when that
     * day's folder was empty.
     */
    public static final String deviceInfo = "手机品牌：" + android.os.Build.BRAND + " " + android.os.Build.MODEL + " "
            + android.os.Build.DEVICE + "\r\n" + "系统版本：Android" + android.os.Build.VERSION.RELEASE + "\r\n" + "SDK版本："
            + android.os.Build.VERSION.SDK_INT + "\r\n" + "交友版本：" + AppUtils.getAppVersionCode() + "\r\n" + "交友版本号："
            + AppUtils.getAppVersionName() + "\r\n";
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("[yy-MM-dd HH:mm:ss.SSS]: ",
            Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 清除日志
     */
    public static void cleanLogs() {
        cleanOldLogs();
    }

    /**
     * 获取日志路径
     *
     * @return 日志路径
     */
    public static String getLogDir() {
        File dir = Utils.getApp().getExternalCacheDir();
        if (dir != null) {
            logDir = dir.getAbsolutePath() + File.separator + "Jylog";
        }
        return logDir;
    }

    /**
     * 初始化日志工具
     *
     * @return 是否初始化成功
     */
    public static synchronized boolean init() {
        // A null or empty path leaves logging disabled, so writeLog returns false from then on.
        enabled = !TextUtils.isEmpty(getLogDir());
        if (enabled) {
            // Cleaning lists and deletes files, so on the main thread it is pushed to the RxJava
            // io scheduler; on any other thread it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Completable.fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        cleanLogs();
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            } else {
                cleanOldLogs();
            }
        }
        return enabled;
    }

    public static synchronized boolean disable() {
        enabled = false;
        return true;
    }

    /**
     * 清理过期的日志
     */
    public static void cleanOldLogs() {
        if (FileUtils.createOrExistsDir(logDir)) {
            long now = TimeUtils.getNowMills();

            File d = new File(logDir);
            File[] lists = d.listFiles();
            if (lists != null && lists.length > 0) {
                for (File file : lists) {
                    long day;
                    // Folder names are parsed with the shared dateFormat, which writeLog also uses
                    // under the same class lock.
                    synchronized (JyLogger.class) {
                        day = TimeUtils.string2Millis(file.getName(), dateFormat);
                    }
                    // The threshold is 7*24*60*60*1000 = 604,800,000 ms; a folder dated eight days
                    // back is about 691,200,000 ms old and is deleted, while one dated six days
                    // back is kept.
                    if (file.exists() && now - day > 7 * 24 * 60 * 60 * 1000) {
                        FileUtils.delete(file);
                    }
                }
            }
        }
    }

    /**
     * 写入日志文件
     */
    public synchronized static boolean writeLog(String msg) {
        if (debug && enabled) {
            if (TextUtils.isEmpty(logDir)) {
                return false;
            }

            String day = TimeUtils.getNowString(dateFormat);
            String logDay = logDir + File.separator + day;
            if (FileUtils.createOrExistsDir(logDay)) {

                boolean first = false;
                // The listing decides only whether this call writes the device header; either
                // branch yields the name jy-<day>-log-1.log.
                String fileName = "jy-" + day + "-log-";
                File d = new File(logDay);
                File[] lists = d.listFiles();
                if (lists == null || lists.length <= 0) {
                    first = true;
                    fileName += 1;
                } else {
                    fileName += 1;
                }
                fileName += ".log";

                if (FileUtils.createOrExistsFile(logDay + File.separator + fileName)) {
                    StringBuilder builder = new StringBuilder();
                    if (first) {
                        builder.append(deviceInfo);
                    }
                    builder.append(timeFormat.format(new Date())).append(msg).append("\r\n");

                    // The final true appends, so earlier lines of the day are kept; each message
                    // ends with CRLF.
                    FileIOUtils.writeFileFromString(logDay + File.separator + fileName, builder.toString(), true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the parsed int, or 0 when the text is null or not a valid int, so "42" gives 42
     * while "4x" or "99999999999" gives 0, the same as a real "0"; a stack trace is printed in the
     * failing cases.
     */
    public static int parseIntSafe(String value) {
        int res = 0;
        try {
            res = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        return res;
    }
}

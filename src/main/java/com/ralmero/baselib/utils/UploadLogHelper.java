/*
 * Finds the SDK log files for one day under the app's files directory, uploads them through
 * OssService, then records the uploaded file URLs with the server's saveUserLog call. Both upload
 * methods walk the log folder with collectFiles and keep paths whose name contains the compact
 * date. They then start the OSS upload on an RxJava io thread. The OSS success callback reads the
 * static currentDate back to build the dashed date sent to the server, so it relies on the value
 * the latest upload call stored. uploadLogsWithCallback repeats the flow of uploadLogs and also
 * reports the outcome to an UploadCallBack.
 */
package com.ralmero.baselib.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.SaveLogRequestBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.net.transformer.RemoteTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UploadLogHelper {
    public static final String logTag = UploadLogHelper.class.getSimpleName();
    public static final String DATE_PATTERN = "yyyyMMdd";
    /**
     * Set by each upload call and read later by the asynchronous success callback. It holds the
     * date exactly as the caller passed it, with or without dashes.
     */
    public static String currentDate;

    public static String getCurrentDate() {
        return currentDate;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Computed when the class first loads, so Utils.getApp() must already return the application
     * at that point.
     */
    public static final String baseDir = Utils.getApp().getBaseContext().getFilesDir().getAbsolutePath();

    /**
     * Null or empty paths, paths naming a regular file and paths naming nothing all give false.
     */
    public static boolean isExistingDir(String dir) {
        if (TextUtils.isEmpty(dir))
            return false;
        File file = new File(dir);
        return file.exists() && file.isDirectory();
    }

    /**
     * Depth-first walk that appends the absolute path of every regular file below dirPath to files
     * and returns that same list. A path that is not an existing directory leaves the list
     * unchanged.
     */
    public static List<String> collectFiles(String dirPath, List<String> files) {
        if (isExistingDir(dirPath)) {
            File file = new File(dirPath);
            File[] listedFiles = file.listFiles();
            for (File fileItem : listedFiles) {
                if (fileItem.isFile()) {
                    files.add(fileItem.getAbsolutePath());
                } else {
                    // Entries that are not regular files are recursed into, and isExistingDir
                    // makes the recursion skip anything that is not a directory.
                    collectFiles(fileItem.getAbsolutePath(), files);
                }
            }
        }
        return files;
    }

    /**
     * Shared formatter for the compact yyyyMMdd form, built with the default locale and used by
     * getTodayString.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
    /**
     * Log files are searched in a subfolder named after the app's package inside this directory.
     */
    public static String logDir = baseDir + "/imsdk/log/";

    /**
     * Formats the current time as yyyyMMdd, the compact form that the upload methods match against
     * log file names.
     */
    public static String getTodayString() {
        StringBuilder sb = new StringBuilder();
        Date currentDate = new Date();
        currentDate.setTime(System.currentTimeMillis());
        sb.append(dateFormat.format(currentDate));
        return sb.toString();
    }

    @SuppressLint("CheckResult")
    public static void uploadLogs(String date) {
        // Stored before any async work so that the OSS success callback can rebuild the date after
        // the upload finishes.
        currentDate = date;
        List<String> logFiles = collectFiles(logDir + Utils.getApp().getPackageName(), new ArrayList<String>());
        List<String> files = new ArrayList<>();

        if (logFiles != null && !logFiles.isEmpty()) {
            for (String log : logFiles) {
                // Dashes are stripped, so a yyyy-MM-dd argument matches file names that contain
                // imsdk_ followed by the yyyyMMdd date.
                if (log.contains("imsdk_" + date.replaceAll("-", ""))) {
                    files.add(log);
                }
            }
            // The folder has files but none for the requested day, so the method logs and stops
            // without starting an upload.
            if (files.size() == 0) {
                LogUtils.logError(logTag, "暂无当日日志文件");
                return;
            }

            // The source never emits. It only runs the OSS upload, and
            // subscribeOn(Schedulers.io()) puts that work on an io thread; the empty observer
            // exists just to trigger the subscription.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> callback) throws Exception {
                    OssService ossService = new OssService(new OssService.picResultCallback() {
                        @Override
                        public void onSuccess(PutObjectResult putObjectResult, String objectKey, String imageUrl, List<UploadPicBean> picBeans) {
                            // Collects the pic value of each uploaded entry; these are the URLs
                            // recorded on the server.
                            List<String> picUrls = new ArrayList<>();
                            for (UploadPicBean uub : picBeans) {
                                picUrls.add(uub.getPic());
                            }
                            String dateFormat = "";
                            try {
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                                SimpleDateFormat fmtrs = new SimpleDateFormat("yyyy-MM-dd");
                                // Converts the stored date to yyyy-MM-dd whether or not it had
                                // dashes. If parsing fails, the stack trace is printed and an
                                // empty date string is sent.
                                Date date = fmt.parse(getCurrentDate().replaceAll("-", ""));
                                dateFormat = fmtrs.format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posts the IM user id, the dashed date and the file URLs. A server
                            // error is logged and reported against the saveUserLog path.
                            ServiceFactory.createFallbackService(CommonApiService.class)
                                    .saveUserLog(new SaveLogRequestBean(String.valueOf(UserManager.getImId()), dateFormat, picUrls))
                                    .compose(new RemoteTransformer<>(Utils.getApp()))
                                    .subscribe(new ToastObserver<Void>(Utils.getApp()) {
                                        @Override
                                        public void onCatchNext(Void aVoid) throws Exception {
                                            LogUtils.logError(getLogTag(), "im log upload success!");
                                        }

                                        @Override
                                        public void onError(ErrorException e) {
                                            LogUtils.logError(getLogTag(), e.message);
                                            ReportUMCustomEventUtils.reportNetworkError("/api/saveUserLog");
                                        }


                                    });
                        }

                        // An OSS upload failure ends the flow silently here: no server call is
                        // made and nothing is logged.
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onProgress(float progress) {

                        }
                    }, Utils.getApp());
                    // Uploads all of the day's files under the client log prefix; the result
                    // arrives through the callback built above.
                    ossService.putFilesWithPrefixForType(files, OssService.CLIENT_LOG_PREFIX, 5);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // Reached when the log folder is missing, empty or holds only empty subfolders.
            LogUtils.logError(logTag, "暂无日志文件");
        }
    }

    /**
     * Receives true after the server accepts the log record, and false on an OSS or server
     * failure. downUrl is always passed as an empty string by this class.
     */
    public interface UploadCallBack {
        void onResult(boolean success, String downUrl);
    }

    @SuppressLint("CheckResult")
    public static void uploadLogsWithCallback(String date, UploadCallBack callback) {
        currentDate = date;
        List<String> logFiles = collectFiles(logDir + Utils.getApp().getPackageName(), new ArrayList<String>());
        File dataFile = new File(logDir + Utils.getApp().getPackageName(), date + "log.zip");
        List<String> files = new ArrayList<>();

        if (logFiles != null && !logFiles.isEmpty()) {
            for (String log : logFiles) {
                if (log.contains("imsdk_" + date.replaceAll("-", ""))) {
                    files.add(log);
                }
            }
            if (files.size() == 0) {
                LogUtils.logError(logTag, "暂无当日日志文件");
                return;
            }

            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    OssService ossService = new OssService(new OssService.picResultCallback() {
                        @Override
                        public void onSuccess(PutObjectResult putObjectResult, String objectKey, String imageUrl, List<UploadPicBean> picBeans) {
                            List<String> picUrls = new ArrayList<>();
                            for (UploadPicBean uub : picBeans) {
                                picUrls.add(uub.getPic());
                            }
                            String dateFormat = "";
                            try {
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                                SimpleDateFormat fmtrs = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = fmt.parse(getCurrentDate().replaceAll("-", ""));
                                dateFormat = fmtrs.format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Drives the callback from the server response: true on success, and
                            // false on error before the error is reported.
                            ServiceFactory.createFallbackService(CommonApiService.class)
                                    .saveUserLog(new SaveLogRequestBean(String.valueOf(UserManager.getImId()), dateFormat, picUrls))
                                    .compose(new RemoteTransformer<>(Utils.getApp()))
                                    .subscribe(new ToastObserver<Void>(Utils.getApp()) {
                                        @Override
                                        public void onCatchNext(Void aVoid) throws Exception {
                                            callback.onResult(true, "");
                                            LogUtils.logError(getLogTag(), "im log upload success!");
                                        }

                                        @Override
                                        public void onError(ErrorException e) {
                                            LogUtils.logError(getLogTag(), e.message);
                                            callback.onResult(false, "");
                                            ReportUMCustomEventUtils.reportNetworkError("/api/saveUserLog");
                                        }


                                    });
                        }

                        @Override
                        public void onError() {
                            // An OSS failure reports false and skips the server call entirely.
                            callback.onResult(false, "");
                        }

                        @Override
                        public void onProgress(float progress) {

                        }
                    }, Utils.getApp());
                    ossService.putFilesWithPrefixForType(files, OssService.CLIENT_LOG_PREFIX, 5);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            LogUtils.logError(logTag, "暂无日志文件");
        }
    }
}

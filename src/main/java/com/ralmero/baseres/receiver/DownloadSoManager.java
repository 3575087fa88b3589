/*
 * Makes sure the native library libnertc_sdk.so can be loaded, downloading it when loading from
 * the app's private libs directory fails. init must run first to supply the context, callback and
 * request code and to build the progress dialog. checkAndLoadSo then tries the local copy, starts
 * a download if needed and shows the dialog. The download writes the response body into the libs
 * directory on an io thread, then retries the load on the main thread and reports success or
 * failure to the callback with the request code, closing the dialog either way.
 */
package com.ralmero.baseres.receiver;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Log;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.oss.OssConfig;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.utils.SoLoadUtils;
import com.ralmero.baselib.widget.LoadSoDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadSoManager {

    /**
     * Name of the file inside the libs directory; set by downloadSo and read again when writing
     * and when reloading.
     */
    public String soFileName;
    /** Where the library is downloaded from: a setting, which the start and the tests point at the local server. */
    public static String SO_URL = "https://downloads.example/conf/libnertc_sdk.so";
    /**
     * Copied from SO_URL when an instance is created, so later changes to SO_URL don't reach an
     * existing instance.
     */
    public final String soUrl = SO_URL;
    public Context context = null;
    public int completedCount=0;
    public LoadSoCallback callback=null;

    /**
     * Counts downloads started, against completedCount for downloads that then loaded; success is
     * reported only when they match. With one missing library, expected is 1 and the first
     * successful load makes completed 1. Neither count is reset here.
     */
    public int expectedCount=0;
    public LoadSoDialog loadDialog;
    /**
     * Set once the dialog is shown so later checks don't show it again; nothing here sets it back
     * to false.
     */
    public boolean dialogShowing = false;
    /**
     * Passed back unchanged to both callback methods so the caller can tell which request
     * finished.
     */
    public int requestCode=0;

    public void init(Context context, LoadSoCallback callback, int requestCode) {
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
        loadDialog = new LoadSoDialog.Builder(context).build();
    }

    public void checkAndLoadSo() {
        // 检查 libnertc_sdk.so
        if (!SoLoadUtils.loadSoFromDir(context, "libnertc_sdk.so")) {
            expectedCount++;
            downloadSo(soUrl,1);
        }
        // The download runs asynchronously, so the dialog is shown after the request is issued but
        // before it finishes.
        if (expectedCount > 0 && !dialogShowing) {
            dialogShowing = true;
            // dismissDialog may have set the dialog to null, so it is rebuilt here.
            if (loadDialog == null) {
                loadDialog = new LoadSoDialog.Builder(context).build();
            }
            loadDialog.show();
        }
    }

    public final void dismissDialog() {
        if (loadDialog != null) {
            // In these cases the reference is only dropped, not dismissed. The cast requires the
            // context passed to init to be an Activity.
            if (!loadDialog.isShowing() || context == null || ((Activity)context).isFinishing()) {
                loadDialog = null;
            } else {
                loadDialog.dismiss();
            }
        }
    }

    public final void downloadSo(String soUrl, int no){
        // The name is fixed and does not depend on soUrl, so each download writes to the same
        // file.
        this.soFileName="libnertc_sdk.so";
        Log.d("AVChat", "正在下载so文件..."+soUrl);
        // The chain downloads and writes the file on io threads and switches to the main thread
        // only for the subscriber.
        ServiceFactory.createScalarServiceAtUrl(OssConfig.ENDPOINT,
                        CommonApiService.class)
                .download(soUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // 拷贝到本地文件
                        LogUtils.logError("ccc0828","doOnNext body = "+body);
                        File file = new File(context.getDir("libs", 0).getAbsolutePath(), soFileName);
                        InputStream is = null;
                        byte[] buf = new byte[4096];
                        int len = 0;
                        FileOutputStream fos = null;

                        try {
                            // If the file can't be created, nothing is written, yet the body still
                            // reaches onNext, where the load attempt decides the outcome.
                            if (FileUtils.createOrExistsFile(file)) {
                                is = body.byteStream();
                                fos = new FileOutputStream(file);
                                // read returns -1 at end of stream. For example, a 10000-byte body
                                // usually arrives as chunks of 4096, 4096 and 1808.
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                Log.d("AVChat", "下载so文件成功...");
                            }
                        } catch (IOException e) {
                            // A write failure is only logged. The body still goes on to onNext,
                            // where a partial or empty file shows up as a load failure.
                            e.printStackTrace();
                            Log.d("AVChat", "下载so文件异常..." + e.getMessage());
                        } finally {
                            // The body is closed here, so onNext receives it already closed and
                            // uses it only for logging.
                            body.close();
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only logs; the same error still reaches the subscriber's onError, which
                        // reports it and calls back.
                        Log.d("AVChat", "下载so文件异常..." + throwable.getMessage());
                        LogUtils.logError("ccc0828","doOnError throwable = "+throwable.getMessage());
                    }
                        //在主线程中更新UI
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody appUpdateBean) {
                        LogUtils.logError("ccc0828","onNext body = "+appUpdateBean);
                        // A download counts only if the written file then loads.
                        if(SoLoadUtils.loadSoFromDir(context,soFileName)){
                            completedCount++;
                            if(completedCount==expectedCount){
                                Log.d("AVChat", "so文件加载成功...");
                                callback.onLoadSucceed(requestCode);
                            }
                        }else{
                            Log.d("AVChat", "so文件加载失败...");
                            File file = new File(context.getDir("libs", 0).getAbsolutePath(), soFileName);
                            ReportUMCustomEventUtils.reportLoadSoError("uid:"+ UserManager.getUid()+",downloadFile onNext file length:"+file.length());
                            // A load failure takes the same path as a network failure, so the
                            // caller gets onLoadFailed and the same toast.
                            onError(new RuntimeException("load so failed"));
                        }
                        // Runs after both branches; on failure, onError has already called it
                        // once.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("AVChat", "网络异常，音视频组件下载失败，请检查网络后重新打开应用");
                        // Shows the message as a long toast and reports a network error tagged
                        // DownloadSo before notifying the callback.
                        ToastUtils.showLong("网络异常，音视频组件下载失败，请检查网络后重新打开应用");
                        ReportUMCustomEventUtils.reportNetworkError("DownloadSo");
                        callback.onLoadFailed(requestCode);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Only logs; the outcome has already been decided in onNext or onError.
                        LogUtils.logError("ccc0827","onComplete");
                    }
                });
    }

    /**
     * Implemented by the caller of init; each method receives the request code given there.
     */
    public interface LoadSoCallback{
        void onLoadFailed(int requestCode);

        void onLoadSucceed(int requestCode);
    }
}

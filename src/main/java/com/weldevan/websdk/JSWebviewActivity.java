/*
 * Shows a web page inside an activity, using a JSWebView that is placed in the layout's content
 * container and loads the URL carried by the launching Intent. launch adds a fourdeviceid query
 * parameter to that URL before starting the activity. onCreate inflates the layout and then calls
 * initWebView, which builds the web view, exposes a JavaScript bridge named "android" and loads
 * lastUrl. Image saving uses pendingUrl and two request codes together with
 * onRequestPermissionsResult: when storage permission is missing, the work is deferred and resumed
 * from that callback. Pause and resume are reported to the page by calling its JavaScript
 * functions.
 */
package com.weldevan.websdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class JSWebviewActivity extends JSHtml5Activity {

    /**
     * Set by downloadAndSaveImage from its background thread to whatever downloadBitmap returned,
     * so it can be null.
     */
    public Bitmap screenshot;
    public static String TAG = "com.weldevan.websdk.JSWebviewActivity";
    /**
     * Found in onCreate before initWebView runs, because initWebView adds the web view to it.
     */
    public ConstraintLayout contentLayout;


    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult. They
     * must stay distinct so the callback can tell a deferred URL download apart from a screenshot
     * save.
     */
    public final int REQUEST_PENDING_URL = 1;
     public final int REQUEST_SAVE_IMAGE = 2;


    /**
     * The Intent gets FLAG_ACTIVITY_NEW_TASK so that any Context can start it, including one that
     * is not an activity. url must be non-null because indexOf is called on it.
     */
    public static  void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, JSWebviewActivity.class);

        // 添加 URL 和 title 到 Intent
        int st = url.indexOf('?');
        AppUtils appUtils = new AppUtils(context);
        String newUrl = "";
        if (st == -1){

            newUrl  = url+"?fourdeviceid="+appUtils.getDeviceId();
        }else {
            newUrl = url+"&fourdeviceid="+appUtils.getDeviceId();
        }
        // initWebView reads these two extra keys back.
        intent.putExtra("url", newUrl);
        intent.putExtra("title", title);

        // 以新任务方式启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 启动活动
        context.startActivity(intent);
    }

    /**
     * 保存当前页面的整个部分截屏
     */
    public void saveScreenshot() {
        // The permission check and the capture are posted to the UI thread, so callers on other
        // threads can use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ContextCompat.checkSelfPermission(JSWebviewActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(JSWebviewActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Both permissions are granted, so the web view is captured at once and saved
                    // under the current millisecond time as its file name.
                    Bitmap bitmap = Utils.captureWebView(webView);
                    String fileName = System.currentTimeMillis() + "";
                    saveBitmap(bitmap, fileName);
                } else {
                    // Otherwise both permissions are requested, and the capture is repeated in
                    // onRequestPermissionsResult under REQUEST_SAVE_IMAGE.
                    ActivityCompat.requestPermissions(JSWebviewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SAVE_IMAGE);
                }
            }
        });
    }

    /**
     * 下载图片并保存
     */
    public final void downloadAndSaveImage(String url1){
        // The download runs on a new thread and only the save is posted back to the UI thread. A
        // null bitmap is still stored in screenshot, but nothing is saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url1);
                screenshot = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap!=null){

                            saveBitmap(bitmap,System.currentTimeMillis()+"");
                        }
                    }
                });
            }
        }).start();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                              @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty array, which happens when the request
        // is interrupted, counts as a denial: a failure toast is shown and pendingUrl is left as
        // it is.
        if (grantResults.length == 0 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(JSWebviewActivity.this, "权限开启失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Repeats the capture that saveScreenshot could not do without permission.
        if (requestCode == REQUEST_SAVE_IMAGE){
            Bitmap bitmap = Utils.captureWebView(webView);
            String fileName = System.currentTimeMillis()+"";
            saveBitmap(bitmap,fileName);
        } else if (requestCode == REQUEST_PENDING_URL) {
            // pendingUrl is cleared after the download starts, so a later grant does not download
            // it again.
            if (pendingUrl != null){
                downloadAndSaveImage(pendingUrl);
                pendingUrl = null;
            }
        }
        // The success toast appears for any request code that gets this far, including codes this
        // class did not send.
        Toast.makeText(JSWebviewActivity.this, "权限开启成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 打开游戏的webview
     */
    public void openGameWebview(final String webBean){
        // The string is passed on unparsed as the "NativeWebBean" extra of JSGameWebviewActivity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 创建 Intent 实例
                Intent intent = new Intent(JSWebviewActivity.this, JSGameWebviewActivity.class);

                // 添加额外的信息到 Intent
                intent.putExtra("NativeWebBean",webBean);

                // 使用 startActivity() 方法启动新的 Activity
                startActivity(intent);
            }
        });


    }

    /**
     * 打开外部链接
     */
    public void openExternalUri(final String url){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URI goes to whichever app handles ACTION_VIEW. A failure such as no matching
                // handler is printed and then swallowed.
                try {
                    Uri uri = Uri.parse(url);

                    // 创建一个具有ACTION_VIEW的Intent
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // 启动Intent，交给系统解析
                    startActivity(intent);
                } catch(Exception e) {
                    // 打印异常信息
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds a URL that is waiting for storage permission. saveUrlImageWithPermission sets it and
     * the REQUEST_PENDING_URL branch of onRequestPermissionsResult consumes it.
     */
    public String pendingUrl = null;
    /**
     * 检查存储权限后下载并保存图片
     */
    public void saveUrlImageWithPermission(String url){
        // If either permission is missing, the URL is kept and permission is requested. Otherwise
        // the download starts immediately.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED
        ) {
            pendingUrl = url;
        ActivityCompat.requestPermissions(JSWebviewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PENDING_URL);
        }else {
            downloadAndSaveImage(url);
            pendingUrl = url;
        }


    }

    @Override
    public void onBackPressed() {
       // Steps back through the page history first, and leaves the activity only when there is no
       // earlier page.
       if (webView != null && webView.canGoBack()) {
           webView.goBack();
       } else {
           super.onBackPressed();
       }

    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and contentLayout must exist before
        // initWebView adds the web view to it.
        setContentView(R.layout.activity_webview);
        contentLayout = findViewById(R.id.bg_content);
        Log.d(TAG,"启动了");
        initWebView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public final void initWebView(){
        // lastUrl is null if the activity was started without the "url" extra that launch
        // supplies.
        lastUrl  = getIntent().getStringExtra("url");
        String title  = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){

            setTitle(title);
        }
        // An existing web view is destroyed before a new one is created, so calling this again
        // does not keep an old instance alive.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        this.webView = new JSWebView(this,this);
        // Page scripts reach the JSCallAndroid methods as window.android.
        this.webView.addJavascriptInterface(new JSCallAndroid(this), "android");

        CoordinatorLayout.LayoutParams P = new CoordinatorLayout.LayoutParams(0,
                0);
        this.webView.setLayoutParams(P);
        this.contentLayout.addView(this.webView);
        this.webView.setOnHtml5WebViewListener(this);
        WebSettings s = this.webView.getSettings();
        String u  = s.getUserAgentString();

        String md5  = Utils.getDeviceMd5(this);

        // Builds an object with keys apiurl, origindomain, deviceid, PUBLIC_KEY and version, where
        // version has the form "App(<versionName>)Res()". A JSONException is swallowed, which
        // leaves the object with whatever keys were already added.
        JSONObject jsonof = new JSONObject();
        try {
            String url = lastUrl;
            String abc1 = "";
            String origindomain = "";
            String deviceid = Utils.getDeviceMd5 (this);

            jsonof.put("apiurl", url);
            jsonof.put("origindomain", origindomain);
            jsonof.put("deviceid", deviceid);
            jsonof.put("PUBLIC_KEY", abc1);
            String uu = "App(" + Utils.getVersionName(this) + ")Res()";
            jsonof.put("version", uu);
        } catch(JSONException e) {
        }
        String versionStr  = jsonof.toString();


        this.webView.loadUrl(lastUrl);
    }

    @Override
    public void onDestroy() {
        // The web view is detached from the layout before it is destroyed. Setting it to null
        // makes the null checks in onPause and onResume skip it.
        if(webView != null) {
            contentLayout.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        Log.d(TAG,"销毁了");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the page's applicationDidEnterBackground function. The null result callback means
        // any return value is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript("javascript:applicationDidEnterBackground()", null);

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the page's applicationWillEnterForeground function whenever the activity resumes,
        // including the first resume after onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (webView != null) {
                    webView.evaluateJavascript("javascript:applicationWillEnterForeground()", null);
                }
            }
        });
    }

}

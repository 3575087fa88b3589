/*
 * Hosts one web page in a full-screen DWebView wrapped by AgentWeb, with the URL passed in through
 * the "key_url" extra that start puts in and onCreate reads. init builds the view, registers the
 * JsBridge object and loads the page; links starting with http stay in the view and other schemes
 * go to the system. When the page asks for a file, a system image chooser opens, and
 * onActivityResult sends the picked Uri back to whichever WebView callback was stored, then clears
 * it. The activity closes itself when the page title matches a set value outside certain pages.
 */
package com.ralmero.yr.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.ralmero.yr.R;
import com.ralmero.yr.utils.StringUtils;
import com.ralmero.yr.utils.WebAppInterface;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import wendu.dsbridge.DWebView;

public class WebviewAppActivity extends AppCompatActivity {
    public String url;
    public AgentWeb agentWeb;
    public DWebView webView;
    public static final int DELAY_MS = 3000;
    public long startTime;
    public String processedUrl = "";

    /**
     * Launches the activity with url stored under the "key_url" extra that onCreate reads back.
     * Any exception from building or starting the intent is printed and swallowed, so callers get
     * no signal that the launch failed.
     */
    public static void start(Context context, String url) {
        try {
            Intent intent = new Intent(context, WebviewAppActivity.class);
            intent.putExtra("key_url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.act_game_web);
        // Forces an opaque black status bar: alpha 255 with red, green and blue all 0.
        getWindow().setStatusBarColor(Color.argb(255, 0, 0, 0));

        // getStringExtra gives null when the extra is absent; the value goes as it is to
        // StringUtils.getHost and to AgentWeb's go.
        url = getIntent().getStringExtra("key_url");
        processedUrl = StringUtils.getHost(url);

        init();
    }

    /**
     * The openFileChooser overloads set uploadCallback and onShowFileChooser sets
     * filePathCallback. If both are set, onActivityResult answers uploadCallback first and clears
     * only the callback it answered.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * openImageChooser rebuilds this for every request. It is handed to the page when the chooser
     * returns OK with no intent data, and it is also the Uri that scanMediaFile broadcasts.
     */
    public Uri cameraImageUri;
    /**
     * Tags the chooser launch; onActivityResult ignores results that carry any other code.
     */
    public int requestCode = 1234;

    public void init() {
        // 创建 DWebView
        initWebView();
    }

    public final void initWebView() {
        // 创建 DWebView
        webView = new DWebView(this);
        // 注入 JavaScript 接口
        webView.addJavascriptInterface(new WebAppInterface(), "JsBridge");
        // Remote debugging of web contents is turned on only when the app is built debuggable. The
        // setting is static, so it applies to every WebView in the process.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // 配置 DWebView
        webView.getSettings().setJavaScriptEnabled(true);

        // AgentWeb puts the DWebView created above inside the R.id.webview container at
        // match-parent size (-1, -1) and shows its default progress indicator in black. go(url)
        // starts loading after both clients below are attached.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.webview), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getColor(R.color.black))
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // http 链接在当前页面加载，其他协议交给系统处理
                        if (url.startsWith("http")||url.startsWith("https")) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            try {
                                Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // With component and selector cleared, the intent resolves only by
                                // its action, category and data.
                                localIntent.setComponent(null);
                                localIntent.setSelector(null);
                                startActivity(localIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Newer WebViews call this overload; it delegates to the string version so
                        // both paths follow the same rule.
                        return shouldOverrideUrlLoading(view, request.getUrl().toString());
                    }

                    @TargetApi(23)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // 证书无效时取消加载
                        handler.cancel();
                    }
                })
                .setWebChromeClient(new WebChromeClient() {

                    // These openFileChooser overloads have no @Override because WebChromeClient
                    // does not declare them. The two- and three-argument forms only log their
                    // extra arguments and delegate here, where the callback is stored and the
                    // chooser opens.
                    public final void openFileChooser(ValueCallback<Uri> uploadMsg) {
                        Log.e("DevTag", "运行方法 openFileChooser-1");
                        uploadCallback = uploadMsg;
                        openImageChooser();
                    }

                    public void openFileChooserWithAcceptType(ValueCallback<Uri> uploadMsg,
                                                              String acceptType) {
                        Log.e("DevTag", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                        openFileChooser(uploadMsg);
                    }

                    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                                String capture) {
                        Log.e("DevTag", "运行方法 openFileChooser-3 (acceptType: " + acceptType
                                + "; capture: " + capture + ")");
                        openFileChooser(uploadMsg);
                    }


                    @Override
                    public boolean onShowFileChooser(WebView webView,
                                                     ValueCallback<Uri[]> filePathCallback,
                                                     WebChromeClient.FileChooserParams fileChooserParams) {
                        // Storing the callback on the activity lets onActivityResult answer it
                        // later. Returning true tells the WebView the request is handled and the
                        // callback will be invoked.
                        WebviewAppActivity.this.filePathCallback = filePathCallback;
                        openImageChooser();
                        return true;
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // Closes the activity when the title equals "游戏大厅" and the URL contains
                        // none of "profile", "recharge", "exchange" or "withdraw". For example, a
                        // page with that title whose URL contains "profile" stays open.
                        String currentUrl = view.getUrl().toString();
                        if (title.equals("游戏大厅") && !currentUrl.contains("profile")&&!currentUrl.contains("recharge")&&!currentUrl.contains("exchange")&&!currentUrl.contains("withdraw")) {
                            finish();
                        }
                    }

                })
                .setWebView(webView)
                .createAgentWeb()
                .ready()
                .go(url);


        // These settings are applied only after go(url) has been called. They set cache mode
        // LOAD_NORMAL and, on API 17 and above, let media play without a user gesture.
        WebSettings settings = webView.getSettings();

        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }


    public final void openImageChooser() {
        // Builds a path under the public Pictures directory named "IMG_" plus a yyyyMMdd_hhmmss
        // timestamp and ".jpg". hh is the 12-hour clock (01 to 12). Only the Uri is kept; no file
        // is created here.
        String fileDirPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        cameraImageUri = Uri.fromFile(new File(fileDirPath + fileName));

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Image Chooser");
        startActivityForResult(chooser, requestCode);
    }

    public final void scanMediaFile() {
        // Asks the media scanner to index cameraImageUri. Both result handlers call this on every
        // OK result, before they hand a Uri to the page.
        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScan.setData(cameraImageUri);
        this.sendBroadcast(mediaScan);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other launches return here and leave any stored callback unanswered.
        if (requestCode != this.requestCode)
            return;

        if (uploadCallback != null) {
            handleUploadResult(resultCode, data);
        } else if (filePathCallback != null) {
            handleFilePathResult(resultCode, data);
        } else {
            // Reached when neither callback is set, so there is nothing to answer; only an error
            // toast is shown.
            Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Answers the single-Uri callback. On OK it sends the Uri from data if there is one, null if
     * data holds none, or cameraImageUri if no data came back. Any other result code sends null.
     * The callback is then cleared so a later request starts fresh.
     */
    public final void handleUploadResult(int resultCode, Intent data) {
        Log.e("DevTag", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            scanMediaFile();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Log.e("DevTag", "系统返回URI：" + result.toString());
                    uploadCallback.onReceiveValue(result);
                } else {
                    uploadCallback.onReceiveValue(null);
                }
            } else {
                Uri result = cameraImageUri;
                Log.e("DevTag", "自定义结果：" + result.toString());
                uploadCallback.onReceiveValue(result);
            }
        } else {
            uploadCallback.onReceiveValue(null);
        }
        uploadCallback = null;
    }

    /**
     * Follows the same branches as handleUploadResult, but wraps the Uri in a one-element array
     * for the Uri[] callback. At most one Uri is passed, because only data.getData() is read.
     */
    public final void handleFilePathResult(int resultCode, Intent data) {
        Log.e("DevTag", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            scanMediaFile();
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Uri[] results = new Uri[]{uri};
                    for (int i = 0; i < results.length; i++) {
                        Log.e("DevTag", "系统返回URI：" + results[i].toString());
                    }
                    filePathCallback.onReceiveValue(results);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                Uri uri = cameraImageUri;
                Log.e("DevTag", "自定义结果：" + uri.toString());
                filePathCallback.onReceiveValue(new Uri[]{uri});
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if initWebView never assigned the view.
        if (webView != null)
            webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void reserved() {
    }
}

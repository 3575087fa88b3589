/*
 * Shows a web page inside a fragment and mirrors the activity variant, except that the URL and
 * title come from constructor arguments rather than an Intent. onCreateView inflates the layout,
 * registers a back handler and calls initWebView, which loads lastUrl with a
 * JSCallAndroidForFragment bridge exposed as "android". Permissions are requested through the
 * fragment, so their results come back to this fragment's onRequestPermissionsResult. That
 * callback resumes a deferred screenshot, or the download held in pendingUrl. Most methods call
 * getActivity() without checking it, so they need the fragment to be attached.
 */
package com.weldevan.websdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class JSWebviewFragment extends JSHtml5Fragment {

    /**
     * Set from the download thread to the result of downloadBitmap, which may be null.
     */
    public Bitmap screenshot;
    /**
     * Uses the class's fully qualified name as the log tag.
     */
    public static String TAG = JSWebviewFragment.class.getName();
    public ConstraintLayout contentLayout;


    /**
     * These codes must stay distinct, because onRequestPermissionsResult branches on them.
     */
    public final int REQUEST_PENDING_URL = 1;
    public final int REQUEST_SAVE_IMAGE = 2;


    /**
     * The framework uses this no-argument constructor when it recreates the fragment, so in that
     * case lastUrl and title are not restored from the other constructors.
     */
    public JSWebviewFragment() {
    }

    /**
     * 保存当前页面的整个部分截屏
     */
    public void saveScreenshot() {
        // getActivity() is dereferenced directly, so calling this while the fragment is detached
        // throws a NullPointerException.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    Bitmap bitmap = Utils.captureWebView(webView);
                    String fileName = System.currentTimeMillis() + "";
                    saveBitmap(bitmap, fileName);
                } else {
                    // The fragment's own requestPermissions is used so that the result is
                    // delivered to this fragment rather than to the host activity.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SAVE_IMAGE);
                }


            }
        });
    }

    /**
     * 下载图片并保存
     */
    public final void downloadAndSaveImage(String url1) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url1);
                screenshot = bitmap;
                // The fragment may have been detached while the download was running. In that case
                // the bitmap is still stored in screenshot but is not saved.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {

                            saveBitmap(bitmap, System.currentTimeMillis() + "");
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * 打开游戏的webview
     */
    public void openGameWebview(final String webBean) {
        // Starts JSGameWebviewActivity with the raw string as its "NativeWebBean" extra. Both
        // getActivity() calls require the fragment to be attached when the runnable runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 创建 Intent 实例
                Intent intent = new Intent(getActivity(), JSGameWebviewActivity.class);

                // 添加额外的信息到 Intent
                intent.putExtra("NativeWebBean", webBean);

                // 使用 startActivity() 方法启动新的 Activity
                getActivity().startActivity(intent);
            }
        });


    }

    /**
     * 打开外部链接
     */
    public void openExternalUri(final String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URI goes to an app that handles ACTION_VIEW. Any exception, such as having
                // no handler, is printed and swallowed.
                try {
                    Uri uri = Uri.parse(url);

                    // 创建一个具有ACTION_VIEW的Intent
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // 启动Intent，交给系统解析
                    startActivity(intent);
                } catch (Exception e) {
                    // 打印异常信息
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set by saveUrlImageWithPermission while permission is pending, and cleared after the
     * REQUEST_PENDING_URL branch starts the download.
     */
    public String pendingUrl = null;

    /**
     * 检查存储权限后下载并保存图片
     */
    public void saveUrlImageWithPermission(String url) {
        // If either storage permission is missing, the URL is deferred and a request is made.
        // Otherwise the download starts right away.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            pendingUrl = url;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PENDING_URL);
        } else {
            downloadAndSaveImage(url);
            pendingUrl = url;
        }


    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_webview, container, false);
        contentLayout = rootView.findViewById(R.id.bg_content);
        // The callback is tied to this fragment's lifecycle and is always enabled. While the
        // fragment is active, back presses never reach the activity; they only step back in the
        // web view, and do nothing when there is no history.
        getActivity().getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true /* enabled by default */) {
                    @Override
                    public void handleOnBackPressed() {
                        // 返回键只让网页后退
                        webView.goBack();
                    }
                });

        initWebView();
        // Locks the host activity, not just this fragment, to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }


    /**
     * Set by the two-argument and three-argument constructors. When it is empty, the activity
     * title is left unchanged.
     */
    public String title = "";

    public final void initWebView() {
        if (!TextUtils.isEmpty(title)) {

            getActivity().setTitle(title);
        }
        // Destroys any previous web view first, so that repeated calls do not leave it alive.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        this.webView = new JSWebView(getActivity(), this);
        // Page scripts call JSCallAndroidForFragment through window.android.
        this.webView.addJavascriptInterface(new JSCallAndroidForFragment(this), "android");

        CoordinatorLayout.LayoutParams P = new CoordinatorLayout.LayoutParams(0,
                0);
        this.webView.setLayoutParams(P);
        this.contentLayout.addView(this.webView);
        this.webView.setOnHtml5WebViewListener(this);
        WebSettings s = this.webView.getSettings();
        String u = s.getUserAgentString();

        String md5 = Utils.getDeviceMd5(getActivity());

        // Collects apiurl, origindomain, deviceid, PUBLIC_KEY and a version string of the form
        // "App(<versionName>)Res()". A JSONException is swallowed.
        JSONObject jsonof = new JSONObject();
        try {
            String url = lastUrl;
            String abc1 = "";
            String origindomain = "";
            String deviceid = Utils.getDeviceMd5(getActivity());

            jsonof.put("apiurl", url);
            jsonof.put("origindomain", origindomain);
            jsonof.put("deviceid", deviceid);
            jsonof.put("PUBLIC_KEY", abc1);
            String uu = "App(" + Utils.getVersionName(getActivity()) + ")Res()";
            jsonof.put("version", uu);
        } catch (JSONException e) {
        }
        String versionStr = jsonof.toString();


        // lastUrl is null when the no-argument constructor was used.
        this.webView.loadUrl(lastUrl);
    }

    @Override
    public void onDestroy() {
        // The web view is removed from the layout before it is destroyed, and it is nulled so
        // later lifecycle calls skip it.
        if (webView != null) {
            contentLayout.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        Log.d(TAG, "销毁了");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the page the app went to the background. This needs an attached activity when it
        // runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript("javascript:applicationDidEnterBackground()", null);

                }
            }
        });
    }

    /**
     * Stores the URL and title that initWebView later uses. Values set this way are lost if the
     * framework recreates the fragment.
     */
    public JSWebviewFragment(String url, String title) {
        lastUrl = url;
        this.title = title;
    }

    /**
     * Also stores the listener in pageFinishListener, which is inherited from the parent fragment
     * class.
     */
    public JSWebviewFragment(String url, String title, JSWebViewListener jsWebViewListener) {
        lastUrl = url;
        this.title = title;
        this.pageFinishListener = jsWebViewListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the page's applicationWillEnterForeground function on every resume.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (webView != null) {
                    webView.evaluateJavascript("javascript:applicationWillEnterForeground()", null);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result counts. When it is missing or denied, a failure toast is
        // shown and any pendingUrl is kept.
        if (grantResults.length == 0 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "权限开启失败", Toast.LENGTH_LONG).show();
            return;
        }
        if (requestCode == REQUEST_SAVE_IMAGE) {
            Bitmap bitmap = Utils.captureWebView(webView);
            String fileName = System.currentTimeMillis() + "";
            saveBitmap(bitmap, fileName);
        } else if (requestCode == REQUEST_PENDING_URL) {
            // pendingUrl is cleared once its download starts, so it runs only once per grant.
            if (pendingUrl != null) {
                downloadAndSaveImage(pendingUrl);
                pendingUrl = null;
            }
        }
        Toast.makeText(getActivity(), "权限开启成功", Toast.LENGTH_LONG).show();
    }

}

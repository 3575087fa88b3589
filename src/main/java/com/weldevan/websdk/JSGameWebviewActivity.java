/*
 * Hosts a game page in a WebView created at runtime. onCreate inflates the layout and wires the
 * draggable button to a confirmation popup, then initWebView reads a JSON intent extra into
 * NativeWebBean, sets a WebView data-directory suffix for secondary processes, adds and loads the
 * WebView and fixes the orientation from showStyle. The back key only steps back through web
 * history; choosing OK in the popup leads to clickOk, which finishes the activity. Pause, resume
 * and destroy are forwarded to the WebView, which is torn down and nulled on destroy.
 */
package com.weldevan.websdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class JSGameWebviewActivity extends JSHtml5Activity implements View.OnClickListener, BackPopup.PopListener {

    /**
     * Called by BackPopup's OK button; this is the exit path the popup offers.
     */
    @Override
    public void clickOk() {
        finish();
    }

    public String TAG = JSGameWebviewActivity.class.getName();
    public String lastUrl2 = null;

    public NativeWebBean nativeWebBean;

    public DragFloatActionButton dragButton;
    public ConstraintLayout layout;

    public BackPopup backPopup;

    /**
     * Scans the running app processes for this pid and returns null for a null context or when
     * nothing matches.
     */
    public final String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public final void initWebView() {
        String nativeWeb = getIntent().getStringExtra("NativeWebBean");
        nativeWebBean = new NativeWebBean();
        // On a JSONException, fields read before the failing key keep their parsed values and the
        // rest keep NativeWebBean's defaults; either way, nativeWebBean is non-null after this
        // block.
        try {
            JSONObject jsonObject = new JSONObject(nativeWeb);
            nativeWebBean.linkUrl = jsonObject.getString("linkUrl");
            nativeWebBean.content = jsonObject.getString("content");
            nativeWebBean.screenFlag = jsonObject.getBoolean("screenFlag");
            nativeWebBean.showStyle = jsonObject.getInt("showStyle");
        } catch (JSONException e) {
            Log.i(TAG, e.getMessage());
        }

        //隔离进程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (IllegalStateException e) {
                    Log.i(TAG, "" + e.getMessage());
                }
            }
        }

        // lastUrl is inherited and serves as the fallback URL when the extra has no linkUrl.
        lastUrl = getIntent().getStringExtra("url");
        getIntent().getStringExtra("title");

        webView = new JSWebView(this, this);
        String agent = webView.getSettings().getUserAgentString();
        // Appends the marker straight onto the default agent string, so the page sees it in its
        // user-agent.
        webView.getSettings().setUserAgentString(agent+"jp_runtime/embedded");
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(0, 0);
        webView.setLayoutParams(layoutParams);
        layout.addView(webView);
        webView.setOnHtml5WebViewListener(this);

        if (nativeWebBean != null) {
            // linkUrl takes precedence over the intent's url; if both are null, nothing is loaded.
            if (nativeWebBean.linkUrl != null) {
                webView.loadUrl(nativeWebBean.linkUrl);
            } else if (lastUrl != null) {
                webView.loadUrl(lastUrl);
            }
            Log.i(TAG, "" + nativeWebBean.showStyle);
            if (nativeWebBean.showStyle == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//屏幕竖向固定
            } else if (nativeWebBean.showStyle == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//屏幕横屏固定
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);//屏幕方向跟随用户设置
            }
        } else {
            webView.loadUrl(lastUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Never finishes the activity: with no web history left, goBack does nothing, and leaving
        // goes through the popup.
        if (null != webView) {
            webView.goBack();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is created once and then reused, so its message stays the content captured on
        // the first click.
        if (backPopup != null) {
            backPopup.showPopupWindow();
        } else {
            backPopup = new BackPopup(this, nativeWebBean.content);
            backPopup.setPopupGravity(Gravity.CENTER);
            backPopup.showPopupWindow();
            backPopup.setPopListener(this);
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // After each configuration change, such as a rotation under SCREEN_ORIENTATION_USER, the
        // drag button is moved back to (0,0).
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        Log.d(TAG,"onConfigurationChanged");
        dragButton.setX(0);
        dragButton.setY(0);

        Log.d(TAG,"旋转了");

    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated and its views found before initWebView, which adds the
        // WebView to layout and reads nativeWebBean.content later on clicks.
        setContentView(R.layout.activity_game_webview);
        dragButton = findViewById(R.id.circle_button);
        layout = findViewById(R.id.layout);

        dragButton.setOnClickListener(this);

        initWebView();

    }

    @Override
    public void onDestroy() {
        // JavaScript is turned off and history cleared before destroy; setting the field to null
        // makes later null checks skip the dead WebView.
        if (null != webView) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's extra processing along with the activity, and onResume resumes it.
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

}

/*
 * Base fragment that answers JSWebView's callbacks. Camera and file-picker requests launch a
 * system intent from the fragment, and onActivityResult answers the page's waiting callback.
 * Downloads open in an outside app, image save and fetch go to Utils, and page-finished events go
 * on to an optional listener. filePathCallback and cameraUri hold the single request in flight.
 */
package com.weldevan.websdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 网页 Fragment 的基类：持有 JSWebView，处理选文件、拍照、下载、图片保存和页面加载完成回调
 */
public class JSHtml5Fragment extends Fragment implements JSOnHtml5WebViewListener {
    public static final int REQUEST_FILE_CHOOSER = 100;

    public JSWebView webView;
    public String lastUrl;
    /**
     * Set by the host; while it is null, page-finished events are dropped.
     */
    public JSWebViewListener pageFinishListener;
    public ValueCallback<Uri[]> filePathCallback;
    public Uri cameraUri;

    public void saveBitmap(Bitmap bitmap, String fileName) {
        // getActivity() is null when the fragment is detached, so save only while attached.
        Utils.saveBitmap(getActivity(), bitmap, fileName);
    }

    public Bitmap downloadBitmap(String url) {
        return Utils.downloadBitmap(url);
    }

    @Override
    public void onPageFinish() {
        if (pageFinishListener != null) {
            pageFinishListener.onPageFinish();
        }
    }

    @Override
    public void openCamera(ValueCallback<Uri[]> filePathCallback) {
        // requireContext() throws IllegalStateException when the fragment is not attached. The
        // photo file is timestamped under the external Pictures directory and shared through
        // "<package>.fileprovider".
        cameraUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider",
                new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg"));
        chooseFile(filePathCallback, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // Cleared so a picker result is never mistaken for a camera shot.
        cameraUri = null;
        chooseFile(filePathCallback, new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"));
    }

    public void chooseFile(ValueCallback<Uri[]> callback, Intent intent) {
        // A request still waiting gets null before it is replaced, so every page callback is
        // answered.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            filePathCallback = null;
            // When no app handles the intent, the page is answered with null right away.
            callback.onReceiveValue(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // Fragment has no RESULT_OK of its own, hence Activity's. A camera shot returns the
            // saved URI; otherwise parseResult gives the picked URIs, or null on cancel.
            filePathCallback.onReceiveValue(cameraUri != null && resultCode == Activity.RESULT_OK ? new Uri[]{cameraUri}
                    : WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
            cameraUri = null;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Failure to find a viewer for the URL is printed and otherwise ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

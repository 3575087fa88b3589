/*
 * Static helpers for the web code: capturing a whole page, an MD5 device fingerprint, the app
 * version name, saving a bitmap as a PNG to the public Pictures directory, and a blocking image
 * download. The helpers that catch failures return null or an empty string instead of throwing.
 */
package com.weldevan.websdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Utils {
    public static final String TAG = "websdk.Utils";

    /**
     * 整个网页内容的截图
     */
    public static Bitmap captureWebView(WebView webView) {
        // getContentHeight is in CSS pixels and is scaled by density; for example, 2000 at density
        // 3 gives 6000 px.
        int height = (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density);
        // The bitmap is never shorter than the view, and each side is at least 1, since
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(webView.getWidth(), 1),
                Math.max(Math.max(height, webView.getHeight()), 1), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String getDeviceMd5(Context context) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(new AppUtils(context).getDeviceId().getBytes(StandardCharsets.UTF_8));
            // Sign 1 makes the digest a positive number, and %032x pads with leading zeros, so the
            // result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty version instead of an exception.
            return "";
        }
    }

    /**
     * 保存图片到相册目录（Pictures），并通知媒体库
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName + ".png");
        // The return value of mkdirs is ignored; a missing directory surfaces as an open failure
        // and leads to the null return.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e(TAG, "saveBitmap", e);
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The media scanner is told about the file so gallery apps list it; no completion callback
        // is needed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
        return file;
    }

    /**
     * 下载图片（在子线程调用）
     */
    public static Bitmap downloadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data that is not an image, so null means either a
            // failed fetch or an undecodable body.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "downloadBitmap " + url, e);
            return null;
        }
    }
}

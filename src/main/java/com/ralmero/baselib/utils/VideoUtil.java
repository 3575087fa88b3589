/*
 * Extracts a JPEG thumbnail from a local or network video and caches it under the app's image
 * path, naming the file by the MD5 hex of the video path. extractFrame gets the file from
 * getCacheFile, which uses md5. Repeat calls for the same path therefore return the cached file
 * without decoding again.
 */
package com.ralmero.baselib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;

public class VideoUtil {

    public static final int JPEG_QUALITY = 80;

    public static String extractFrame(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        // 以视频路径的MD5作为缓存文件名，缓存已存在则直接返回
        File file = getCacheFile(videoPath);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Network URLs go through the overload taking a header map, passed here empty; any
                // other path is opened as a local source.
                if (URLUtil.isNetworkUrl(videoPath)) {
                    retriever.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    retriever.setDataSource(videoPath);
                }
                // With no time argument the retriever picks a representative frame. A null frame
                // returns null before any file is created.
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null) {
                    return null;
                }
                file.createNewFile();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns 32 lowercase hex digits, padding bytes below 0x10 with a leading zero, so byte 0x0a
     * becomes "0a". If the digest fails, it falls back to the decimal hashCode.
     */
    public static String md5(String string) {
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes());
            for (byte aByte : bytes) {
                int b = 0xFF & aByte;
                if (b < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
        } catch (Exception e) {
            String s = string.hashCode() + "";
            return s;
        }

        return hexString.toString();
    }

    public static File getCacheFile(String videoPath) {
        String name = md5(videoPath) + ".album";
        FileUtils.createOrExistsDir(PathUtils.getImagePath());
        return new File(PathUtils.getImagePath(), name);
    }
}

/*
 * getTotalCacheSize sums folderSize over the internal and external cache directories and formats
 * the total. clearAllCache empties both through deleteContents but leaves the two directories
 * themselves in place.
 */
package com.ralmero.baselib.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's cache folders, and clearing them.
 */
public class CacheUtils {

    /**
     * Internal and external cache together, e.g. "1.50MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Below 1 MiB the size is shown in KB: 524288 bytes gives "512.00KB", while 1572864 bytes
        // gives "1.50MB".
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // The external cache dir is null when external storage is unavailable; it then counts as
        // zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // listFiles is null for a plain file or an unreadable folder, which is where the recursion
        // stops.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Children are emptied first because File.delete fails on a non-empty folder; a
                // failed delete is ignored.
                child.delete();
            }
        }
    }
}

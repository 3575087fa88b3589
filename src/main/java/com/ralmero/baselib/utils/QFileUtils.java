/*
 * Turns a picked media item into an existing local File, or shows a short toast and returns null
 * when it can't.
 */
package com.ralmero.baselib.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

public class QFileUtils {

    public static File getAvailableFile(LocalMedia media) {
        if (media == null) {
            return null;
        }
        String path = media.getPath();
        String realPath = media.getRealPath();
        String compressPath = media.getCompressPath();
        media.getAndroidQToPath();
        File file = null;
        // Candidates are tried in the order compressed path, real path, original path, but only
        // the first non-empty one is checked. If that file is missing, the method returns null
        // without falling back to the next path.
        if (!TextUtils.isEmpty(compressPath)) {
            file = new File(compressPath);
            if (!file.exists()) {
                ToastUtils.showShort("图片不存在");
                return null;
            }
        } else if (!TextUtils.isEmpty(realPath)) {
            file = new File(realPath);
            if (!file.exists()) {
                ToastUtils.showShort("图片不存在");
                return null;
            }
        } else if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            if (!file.exists()) {
                ToastUtils.showShort("图片不存在");
                return null;
            }
        } else {
            ToastUtils.showShort("图片不存在");
            return null;
        }
        return file;
    }
}

/*
 * Builds folder paths under one root in the app's external cache directory, with one getter per
 * folder-name constant. getRootPath supplies the shared prefix and each other getter appends its
 * folder name. Every getter except getCropPath asks FileUtils to create the folder before
 * returning the path.
 */
package com.ralmero.baselib.utils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 文件路径工具
 */

public class PathUtils {

    /**
     * 根目录
     */
    public static final String ROOT_FOLDER = "zhiliao";
    /**
     * 裁剪根目录
     */
    public static final String CROP_FOLDER = "crop";
    /**
     * 图片文件夹
     */
    public static final String IMG_FOLDER = "img";
    /**
     * 音频文件夹
     */
    public static final String AUDIO_FOLDER = "audio";
    /**
     * 压缩文件夹
     */
    public static final String COMPRESS_FOLDER = "compress";
    /**
     * nim文件夹
     */
    public static final String NIM_FOLDER = "nim";


    /**
     * 获取音频路径
     */
    public static String getAudioPath() {
        // Builds <external cache>/zhiliao/audio and passes it to FileUtils.createOrExistsDir before returning.
        String path = getRootPath() + File.separator + AUDIO_FOLDER;
        FileUtils.createOrExistsDir(path);
        return path;
    }


    /**
     * 获得根目录
     */
    public static String getRootPath() {
        // The path is built by string concatenation only; no directory is created here.
        return Utils.getApp().getApplicationContext().getExternalCacheDir() + File.separator + ROOT_FOLDER;
    }

    /**
     * Returns <external cache>/zhiliao/compress, creating it if needed. The path is returned
     * whatever createOrExistsDir reports.
     */
    public static String getCompressPath() {
        String path = getRootPath() + File.separator + COMPRESS_FOLDER;
        FileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * Unlike the other getters, this one does not pass its path to FileUtils.createOrExistsDir.
     */
    public static String getCropPath() {
        return getRootPath() + File.separator + CROP_FOLDER;
    }

    /**
     * Same pattern as above, for the img folder.
     */
    public static String getImagePath() {
        String path = getRootPath() + File.separator + IMG_FOLDER;
        FileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * Same pattern as above, for the nim folder.
     */
    public static String getNimPath() {
        String path = getRootPath() + File.separator + NIM_FOLDER;
        FileUtils.createOrExistsDir(path);
        return path;
    }
}

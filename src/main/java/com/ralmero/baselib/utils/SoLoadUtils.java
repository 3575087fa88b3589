/*
 * Manages native libraries kept in the app-private "libs" directory. It copies .so files into
 * place, checks a file's MD5 against a known digest, and registers the directory with the app
 * class loader through SoReflectUtil. loadNertcSo is the entry point for the RTC library and
 * returns early when NERTC_NEEDS_SO is false. loadSoFromDir does the lookup, digest check,
 * registration and failure reporting, while md5OfFile and bytesToHex produce the lower-case hex
 * digest that checkFileMd5 compares with getExpectedMd5.
 */
package com.ralmero.baselib.utils;

import android.content.Context;
import android.util.Log;

import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.load.SoReflectUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加载so的工具类
 */

public class SoLoadUtils {

    public static final String LOG_TAG = "SoLoadUtils";

    public static final String NERTC_SO_NAME = "libnertc_sdk.so";

    /**
     * Compared as-is with bytesToHex output, so it must be 32 lower-case hex characters. A setting:
     * the digest of the library that the download server publishes.
     */
    public static String NERTC_SO_MD5 = "8d042b8b1ce208e5b193244e3b69cf45";

    /**
     * Returns -1 if srcDir does not exist and 0 otherwise, whatever happens to individual files;
     * the results of nested calls and copies are only logged.
     */
    public static int copyDirectory(String srcDir, String destDir) {
        File src = new File(srcDir);
        // srcDir不存在时报错
        if (!src.exists()) {
            return -1;
        }
        // 得到目录下的文件和文件夹
        File[] files = src.listFiles();
        File file = new File(destDir);
        // 如果dest不存在就创建dest
        if (!file.exists()) {
            file.mkdirs();
        }
        // 遍历files[]数组
        for (int i = 0; i < files.length; i++) {
            // 如果是文件夹,递归调用本方法
            if (files[i].isDirectory()) {
                // Subfolder destinations are built as destDir + name + "/", so destDir should end
                // with a separator for nested folders to land inside it.
                copyDirectory(files[i].getPath() + "/", destDir + files[i].getName() + "/");
            } else {
                Log.e(LOG_TAG, "path:" + files[i].getPath());
                Log.e(LOG_TAG, "name:" + files[i].getName());

                // 文件
                if (files[i].getName().contains(".so")) {
                    int id = copyFile(files[i].getPath(), destDir + File.separator + files[i].getName());
                    Log.e(LOG_TAG, "id:" + id);
                }
            }
        }
        return 0;
    }

    /**
     * Reads the whole source into memory before writing, then returns 0. Any exception, such as a
     * missing source or an unwritable destination, returns -1.
     */
    public static int copyFile(String srcFile, String destFile) {
        try {
            FileInputStream in = new FileInputStream(srcFile);
            FileOutputStream out = new FileOutputStream(destFile);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                bout.write(buffer, 0, len);
            }
            byte[] lastBuffer = bout.toByteArray();
            out.write(lastBuffer);
            bout.close();
            out.close();
            in.close();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * False while the RTC engine is the NERTC stand-in in stubs/, which has no native library to
     * load; with the native engine the library is looked up and checked as before.
     */
    public static final boolean NERTC_NEEDS_SO = false;

    public static boolean loadNertcSo(Context context) {
        // With NERTC_NEEDS_SO false, the || stops at its first operand and true is returned
        // without touching the disk.
        return !NERTC_NEEDS_SO || loadSoFromDir(context, NERTC_SO_NAME);
    }

    public static void loadSo(Context context, String soName) {
        // The boolean result of the lookup is discarded.
        loadSoFromDir(context, soName);
    }

    public static String bytesToHex(byte[] hash) {
        String returnVal = "";
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff turns a negative byte into 0–255, and single digits are
            // zero-padded, so byte -1 gives "ff" and byte 10 gives "0a". toHexString emits lower
            // case.
            String temp = Integer.toHexString(hash[i] & 0xff);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            returnVal += temp;
        }
        return (returnVal);
    }

    public static String md5OfFile(File file) throws NoSuchAlgorithmException, IOException {
        // Returns null for directories and missing files, which checkFileMd5 then treats as a
        // mismatch.
        if (!file.isFile()) {
            return null;
        }
        int i;
        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        while ((i = in.read(buffer, 0, 1024)) != -1) {
            digest.update(buffer, 0, i);
        }
        in.close();
        byte[] hash;
        hash = digest.digest();

        return bytesToHex(hash);
    }

    public static boolean checkFileMd5(File file, String libraryName) {
        String md5 = null;
        try {
            md5 = md5OfFile(file);
            String expectedMd5 = SoLoadUtils.getExpectedMd5(libraryName);
            // Calling equals on the expected digest handles a null md5 by returning false. I/O and
            // algorithm failures also end in false.
            return expectedMd5.equals(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getExpectedMd5(String libraryName) {
        // Only the RTC library has a known digest. Any other name gets an empty string, which
        // makes loadSoFromDir skip the check.
        if (NERTC_SO_NAME.equals(libraryName)) {
            return NERTC_SO_MD5;
        }
        return "";
    }

    public static boolean loadSoFromDir(Context context, String libraryName) {
        // getDir creates the private directory if it does not exist yet.
        File dir = context.getDir("libs", Context.MODE_PRIVATE);
        File[] files = dir.listFiles();
        for (int j = 0; j < files.length; j++) {
            Log.e(LOG_TAG, "#:" + files[j].getAbsolutePath());
            // Files are matched by substring of the absolute path, and the first listed file that
            // also passes the digest check is used. A file that fails the check is skipped and the
            // search goes on.
            if (files[j].getAbsolutePath().contains(libraryName)) {
                String expectedMd5 = getExpectedMd5(libraryName);
                if (!expectedMd5.isEmpty() && !checkFileMd5(files[j], libraryName)) {
                    LogUtils.logError(LOG_TAG, "so md5 mismatch!");
                    continue;
                }
                ClassLoader classLoader = context.getClassLoader();
                try {
                    // The whole directory is handed over together with the class loader; this
                    // method itself never calls System.loadLibrary.
                    SoReflectUtil.installNativeLibraryPath(classLoader, dir);
                    LogUtils.logError(LOG_TAG,"so download succeed!");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // The event label carries the user id plus the throwable's cause and message.
                    ReportUMCustomEventUtils.reportLoadSoError("uid:"+ UserManager.getUid()+",loadSo throwable cause:"+throwable.getCause()+",throwable:"+throwable.getMessage());
                    LogUtils.logError(LOG_TAG,"so download failed!");
                }
                // Returns true once a file passes the digest check, even when registration threw;
                // such a failure shows only in the Umeng event and the log.
                return true;
            }
        }
        return false;
    }
}

/*
 * Loads the native encryptsp library on class load and exposes its native key getter.
 */
package com.ralmero.encryptsp.jni;

public class JniUtils {
    static {
        System.loadLibrary("encryptsp");
    }

    public static native String getEncryptKey();
}

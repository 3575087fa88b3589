/*
 * Builds a permission request for one activity and delivers the outcome by reflection. with,
 * setRequestCode and permissions configure the request, and request asks the system. The activity
 * must forward the arguments of its own onRequestPermissionsResult to the static method here. That
 * method picks granted, denied or never-ask-again and calls the public no-argument method that
 * carries that annotation with the same request code.
 */
package com.netease.nim.avchatkit2.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.netease.nim.avchatkit2.common.permission.annotation.OnMPermissionDenied;
import com.netease.nim.avchatkit2.common.permission.annotation.OnMPermissionGranted;
import com.netease.nim.avchatkit2.common.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Asks for runtime permissions for an activity and hands the result to the activity's method
 * annotated with the request code: granted, denied, or denied for good.
 */
public class MPermission extends BaseMPermission {
    private final Activity activity;
    /**
     * Compared with each annotation's value to find the method to call.
     */
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for the permissions not granted yet; with all granted, the granted method runs at once. */
    public void request() {
        // Only the missing permissions are asked for: with the camera granted and the microphone
        // not, the system dialog lists only the microphone.
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            // With nothing missing, the granted method runs synchronously and no system dialog
            // appears.
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean neverAsk = false;
        // An empty result array counts as a denial.
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // A single denied permission with no rationale to show makes the whole result
                // never-ask-again, which takes precedence over a plain denial.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        if (!denied) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else if (neverAsk) {
            invoke(activity, OnMPermissionNeverAskAgain.class, requestCode);
        } else {
            invoke(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        // getMethods returns public methods, inherited ones included. The first one annotated with
        // the matching code is called with no arguments and the search stops; if none matches,
        // nothing happens.
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation != null && codeOf(annotation) == requestCode) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    // Any failure of the reflective call surfaces as an IllegalStateException,
                    // including a method that takes parameters.
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    private static int codeOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        } else if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        // invoke only ever passes the three annotation types, so this last case is the
        // never-ask-again one.
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}

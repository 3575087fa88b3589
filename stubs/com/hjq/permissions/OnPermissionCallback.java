/*
 * Stand-in for XXPermissions' OnPermissionCallback (the library is not served): told which of the
 * requested permissions were granted and which were denied.
 */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /** {@code allGranted} is true when every requested permission is in {@code permissions}. */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /** {@code doNotAskAgain} is true when the system will no longer ask for one of them. */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}

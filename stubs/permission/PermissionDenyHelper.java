/*
 * Stand-in for the desugaring companion that carried XXPermissions' default
 * OnPermissionCallback.onDenied body (a call of OnPermissionCallback.super.onDenied): that
 * default does nothing, so neither does this.
 */
package permission;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class PermissionDenyHelper {

    private PermissionDenyHelper() {
    }

    public static void notifyDenied(OnPermissionCallback callback, List<String> permissions, boolean doNotAskAgain) {
    }
}

/* Stand-in for the MSA OAID SDK's entry (com.bun.miitmdid.core.MdidSdkHelper): no device identifier */
/* service exists here, so every init answers "device not supported" and no listener is called. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}

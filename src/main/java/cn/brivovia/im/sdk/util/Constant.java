package cn.brivovia.im.sdk.util;

import pb_pub.ErrorCode;

/**
 * Result codes of the gate call and the long link share pb_pub.ErrCode: SUCCESS is success.
 */
public class Constant {
    private static boolean sIsOnline;

    public static boolean isLongLinkRespSuccess(int result) {
        return result == ErrorCode.ErrCode.SUCCESS_VALUE;
    }

    public static void setIsOnline(boolean isOnline) {
        sIsOnline = isOnline;
    }
}

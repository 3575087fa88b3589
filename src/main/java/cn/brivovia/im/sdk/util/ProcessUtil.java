package cn.brivovia.im.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Names the process the SDK runs in: the main process carries the package name, the Mars service
 * process ends in ":marsservice".
 */
public class ProcessUtil {
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        return name != null ? name : context.getPackageName();
    }

    public static boolean isMainProcess(Context context, String processName) {
        return context.getPackageName().equals(processName);
    }
}

/*
 * Reads device values through the application context: the first clipboard item as text, and the
 * physical display size.
 */
package com.ralmero.baselib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;

/**
 * 读取剪贴板相关属性
 */

public class OpenInstallUtils {

    /**
     * Returns the first clip item coerced to text. It returns an empty string when there is no
     * clipboard service, no clip, no item or no text, and also when any Throwable is thrown along
     * the way, so callers never receive null.
     */
    public static String getClipboardText(){

        String clipboardText = "";

        try {

            ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);

            if (cm!=null){
                ClipData clip = cm.getPrimaryClip();
                if (clip != null) {
                    if (clip.getItemCount() > 0) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            CharSequence text = item.coerceToText(Utils.getApp());
                            if (text != null) {
                                clipboardText = text.toString();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            clipboardText = "";
        }

        return clipboardText;
    }

    public static String getScreenSize(){
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize includes the system bars, so the value is the full display size in pixels
        // for the current orientation, returned as text such as "1080*2340".
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x + "*" + size.y;
    }
}

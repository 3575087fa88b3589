/*
 * Keeps one dim-backed loading dialog per Context in a static map. showDefault and showWithMessage
 * fetch or create that dialog through getOrCreate, set its text and show it. dismissFor cancels
 * one entry and dismissAll cancels every entry, each removing what it cancels from the map. The
 * constructor sets a 0.15 dim, blocks outside-touch cancelling and inflates the text view the show
 * methods write into.
 */
package com.ralmero.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmero.baselib.R;

import java.util.HashMap;
import java.util.Iterator;

public class MLoadingDialog extends Dialog {

    /**
     * Holds a strong reference to each Context key until dismissFor or dismissAll removes it.
     */
    private static HashMap<Context , MLoadingDialog> dialogs = new HashMap();

    private TextView contentText;

    public MLoadingDialog(Context context) {
        super(context , R.style.LoadingDialogStyle);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //dialog所占背景的透明度【0 - 1】
        lp.dimAmount = 0.15f;
        this.getWindow().setAttributes(lp);
        //背景变暗
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置点击外部时是否取消
        this.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mloading_dialog , null);
        contentText = view.findViewById(R.id.dialog_content_tv);
        //设置dialog布局
        this.setContentView(view);
    }

    public static void dismissAll(){
        try {
            // Each key already has a dialog, so getOrCreate only looks it up here. iterator.remove
            // keeps the iteration valid while entries are deleted.
            for (Iterator<Context> iterator = dialogs.keySet().iterator();iterator.hasNext();){
                MLoadingDialog dialog = getOrCreate(iterator.next());
                dialog.cancel();
                iterator.remove();
            }
            dialogs.clear();
        }catch (IllegalArgumentException e){

        }
    }

    public static void dismissFor(Context context){
        if (context == null)
            return ;
        try {
            // For a Context with no entry, getOrCreate first creates a new dialog, which is then
            // cancelled and removed straight away.
            MLoadingDialog dialog = getOrCreate(context);
            dialog.cancel();
            dialogs.remove(context);
        }catch (IllegalArgumentException e){

        }
    }

    public static boolean hasDialogFor(Context context){
        if(context == null) return false;
        MLoadingDialog dialog = dialogs.get(context);
        if (dialog == null){
            return false;
        }
        return true;
    }

    /**
     * Only this method is synchronized; the other static methods use the map without locking.
     */
    public static synchronized MLoadingDialog getOrCreate(Context context){
        MLoadingDialog dialog = dialogs.get(context);
        if (dialog == null){
            dialog = new MLoadingDialog(context);
            dialogs.put(context, dialog);
        }
        return dialog;
    }

    public static void showDefault(Context context){
        if (context == null)
            return;
        showWithMessage(context , "正在加载");
    }

    public static void showWithMessage(Context context , String message){
        // Null or "" falls back to showDefault, which calls back here with the default text. A
        // null context then returns early, and any other context shows the default message.
        if (message == null || "".equals(message)){
            showDefault(context);
        }else {
            MLoadingDialog dialog = getOrCreate(context);
            dialog.getContentText().setText(message);
            // Any failure from show() is printed and swallowed, so callers get no error and the
            // dialog stays in the map.
            try {
                dialog.show();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Skips the layout setup done by the other constructor, so getContentText() returns null for
     * dialogs built this way.
     */
    public MLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public TextView getContentText() {
        return contentText;
    }

    public void setContentText(TextView contentText) {
        this.contentText = contentText;
    }
}

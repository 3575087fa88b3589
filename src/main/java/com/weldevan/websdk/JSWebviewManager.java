/*
 * Eagerly created process-wide singleton. openWebview forwards to JSWebviewActivity.launch, which
 * adds the device id and starts the activity.
 */
package com.weldevan.websdk;

import android.content.Context;

public class JSWebviewManager {
    public static final String TAG = "com.weldevan.websdk.JSWebviewManager";

    public static JSWebviewManager getInstance() {
        return instance;
    }

    public static JSWebviewManager instance = new JSWebviewManager();


    public void openWebview(Context context,String url,String title){
                    JSWebviewActivity.launch(context,url,title);
    }


}

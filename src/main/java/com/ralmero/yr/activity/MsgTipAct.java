/*
 * Shows a one-time message tip and records in SharedPreferences, under the key IsFirstClickMsg,
 * that the user has seen it.
 */
package com.ralmero.yr.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.ralmero.yr.R;

public class MsgTipAct extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_tip);
        findViewById(R.id.tvClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFirstClickFlag();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving again on destroy also covers leaving by back navigation. Writing false twice
        // after a tvClick tap is harmless.
        saveFirstClickFlag();
    }

    private void saveFirstClickFlag() {
        SPUtils.getInstance().put("IsFirstClickMsg",false);
    }
}

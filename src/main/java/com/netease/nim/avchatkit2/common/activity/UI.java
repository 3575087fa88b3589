package com.netease.nim.avchatkit2.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmero.baselib.base.BaseAppManager;

/**
 * Base activity of the call screens: on BaseAppManager's stack from creation to destruction, as
 * BaseActivity's screens are.
 */
public abstract class UI extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }
}

package com.netease.nim.avchatkit2.common.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the call screens.
 */
public abstract class UI extends AppCompatActivity {
}

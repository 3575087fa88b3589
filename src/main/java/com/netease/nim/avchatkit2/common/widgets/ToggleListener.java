package com.netease.nim.avchatkit2.common.widgets;

import android.view.View;

/**
 * Told when a ToggleView is switched by a tap (or by on/off with notify).
 */
public interface ToggleListener {

    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}

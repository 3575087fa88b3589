package com.netease.nim.avchatkit2.common.widgets;

/**
 * State of a call-screen toggle button.
 */
public enum ToggleState {
    OFF, ON, DISABLE
}

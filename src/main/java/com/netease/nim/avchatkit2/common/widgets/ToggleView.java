package com.netease.nim.avchatkit2.common.widgets;

import android.view.View;

/**
 * Makes a view of the call screens a toggle: a tap switches it between off and on (shown as the
 * view's selected state) and tells the listener; a disabled toggle only reports the tap.
 */
public class ToggleView implements View.OnClickListener {
    private final View view;
    private final ToggleListener listener;
    private ToggleState state;

    public ToggleView(View view, ToggleState state, ToggleListener listener) {
        this.view = view;
        this.listener = listener;
        view.setOnClickListener(this);
        setState(state);
    }

    private void setState(ToggleState state) {
        this.state = state;
        view.setSelected(state == ToggleState.ON);
    }

    @Override
    public void onClick(View v) {
        if (state == ToggleState.ON) {
            off(true);
        } else if (state == ToggleState.OFF) {
            on(true);
        } else if (listener != null) {
            listener.toggleDisable(v);
        }
    }

    public void on(boolean notify) {
        setState(ToggleState.ON);
        if (notify && listener != null) {
            listener.toggleOn(view);
        }
    }

    public void off(boolean notify) {
        setState(ToggleState.OFF);
        if (notify && listener != null) {
            listener.toggleOff(view);
        }
    }

    public void enable() {
        setState(ToggleState.OFF);
    }
}

/*
 * Stand-in for Android-PickerView's CustomListener (the library is not served): handed the
 * inflated custom picker layout so the app can bind its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}

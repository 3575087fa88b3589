/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (the library is not served): told the
 * positions the options picker's wheels show when returnData() is called.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}

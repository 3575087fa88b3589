/*
 * Stand-in for Android-PickerView's PickerOptions (the library is not served): what the builders
 * collect and the picker views read. The cancel/submit texts, submit colour, title background
 * and button text size style the library's own title bar, which is not used when a custom layout
 * is given (as every caller does), so they are kept and not applied.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;

    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int option1;
    public int option2;
    public int option3;

    public String textContentCancel;
    public String textContentConfirm;
    public int bgColorTitle;
    public int textColorConfirm;
    public int textSizeSubmitCancel;

    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public float lineSpacingMultiplier = 1.6f;
}

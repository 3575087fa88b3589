/*
 * Stand-in for Android-PickerView's BasePickerView (the library is not served): inflates the
 * picker's layout into a dialog at the bottom of the screen, hands it to the CustomListener, and
 * shows and dismisses it.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which by default puts the picker in the activity's decor view, finds its
 * wheels by fixed view ids and uses its own layout when layoutRes is 0, this stub always uses a
 * Dialog, takes wheels in layout order and needs layoutRes set.
 */
public class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected final List<WheelView> wheels = new ArrayList<>();
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;
        View content = LayoutInflater.from(context).inflate(options.layoutRes, null, false);
        collectWheels(content);
        for (WheelView wheel : wheels) {
            wheel.setTextSize(options.textSizeContent);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        }
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The layout's wheels in document order (year, month, day, hour, minute, second, or options1..3). */
    private void collectWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i));
            }
        }
    }

    protected WheelView wheel(int index) {
        return index < wheels.size() ? wheels.get(index) : null;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

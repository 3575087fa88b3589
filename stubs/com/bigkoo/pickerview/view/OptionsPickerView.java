/*
 * Stand-in for Android-PickerView's OptionsPickerView (the library is not served): shows one list
 * (setPicker) or up to three independent lists (setNPicker) on the layout's wheels, starts them at
 * the builder's select options, and hands the chosen positions to the OnOptionsSelectListener on
 * returnData().
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        setNPicker(optionsItems, null, null);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        fill(0, options1Items, mPickerOptions.option1);
        fill(1, options2Items, mPickerOptions.option2);
        fill(2, options3Items, mPickerOptions.option3);
    }

    private void fill(int i, List<T> items, int selected) {
        WheelView wheel = wheel(i);
        if (wheel == null) {
            return;
        }
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        wheel.setAdapter(items == null ? null : new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(T item) {
                return items.indexOf(item);
            }
        });
        wheel.setCurrentItem(selected);
    }

    /** Hands the positions the wheels show to the OnOptionsSelectListener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(position(0), position(1), position(2), null);
        }
    }

    private int position(int i) {
        WheelView wheel = wheel(i);
        return wheel == null || wheel.getAdapter() == null ? 0 : wheel.getCurrentItem();
    }
}

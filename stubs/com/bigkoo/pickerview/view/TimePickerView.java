/*
 * Stand-in for Android-PickerView's TimePickerView (the library is not served): fills the
 * layout's year/month/day/hour/minute/second wheels (hiding those the type leaves out) within the
 * range date, keeps month and day inside the range and the month's length, and hands the chosen
 * date to the OnTimeSelectListener on returnData().
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar start;
    private final Calendar end;
    private final int[] values = new int[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : new Calendar.Builder().setDate(1900, 0, 1).build();
        end = options.endDate != null ? options.endDate : new Calendar.Builder().setDate(2100, 11, 31).build();
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            WheelView wheel = wheel(i);
            if (wheel != null) {
                wheel.setVisibility(options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
                wheel.setOnItemSelectedListener(index -> {
                    readWheels();
                    apply();
                });
            }
        }
        apply();
    }

    /** Fits each value into the range the values before it leave, and shows it on its wheel. */
    private void apply() {
        values[0] = fit(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        boolean firstYear = values[0] == start.get(Calendar.YEAR);
        boolean lastYear = values[0] == end.get(Calendar.YEAR);
        values[1] = fit(1, firstYear ? start.get(Calendar.MONTH) + 1 : 1, lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        boolean firstMonth = firstYear && values[1] == start.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && values[1] == end.get(Calendar.MONTH) + 1;
        int days = new Calendar.Builder().setDate(values[0], values[1] - 1, 1).build()
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        values[2] = fit(2, firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? end.get(Calendar.DAY_OF_MONTH) : days);
        values[3] = fit(3, 0, 23);
        values[4] = fit(4, 0, 59);
        values[5] = fit(5, 0, 59);
    }

    private int fit(int i, int min, int max) {
        int value = Math.max(min, Math.min(max, values[i]));
        WheelView wheel = wheel(i);
        if (wheel != null) {
            RangeAdapter adapter = (RangeAdapter) wheel.getAdapter();
            if (adapter == null || adapter.min != min || adapter.max != max) {
                wheel.setAdapter(new RangeAdapter(min, max, LABELS[i]));
            }
            wheel.setCurrentItem(value - min);
        }
        return value;
    }

    private void readWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            WheelView wheel = wheel(i);
            if (wheel != null && wheel.getAdapter() != null) {
                values[i] = ((RangeAdapter) wheel.getAdapter()).min + wheel.getCurrentItem();
            }
        }
    }

    /** Hands the date the wheels show to the OnTimeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        readWheels();
        apply();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }

    private static class RangeAdapter implements WheelAdapter<String> {
        final int min;
        final int max;
        final String label;

        RangeAdapter(int min, int max, String label) {
            this.min = min;
            this.max = max;
            this.label = label;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Each item's text carries its unit label here (index 0 of a 2024 to 2100 year wheel
            // reads 2024年), while the library's WheelView keeps the label apart from the item
            // text.
            return (min + index) + label;
        }

        @Override
        public int indexOf(String item) {
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(item)) {
                    return i;
                }
            }
            return -1;
        }
    }
}

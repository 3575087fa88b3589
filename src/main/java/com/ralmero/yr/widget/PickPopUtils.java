/*
 * Builds and shows bottom picker dialogs with the pickerview library: a date picker for a
 * birthday, a two-wheel height and weight picker, and single-column pickers over string or integer
 * lists. It also offers static factories for the option lists those pickers show. Each show method
 * turns the caller's current value into a wheel index and builds the picker with a custom layout.
 * The layout's own submit and cancel buttons call returnData() and dismiss(), and the chosen value
 * goes back through a small listener interface. The built picker is stored in an instance field
 * that the button handlers read at click time.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.yr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PickPopUtils {

    /**
     * Each field holds the most recently built picker of its kind; showing another picker of the
     * same kind replaces it.
     */
    public TimePickerView timePicker;
    public OptionsPickerView weightAndHeightPicker;
    public OptionsPickerView commonStrPicker;
    public OptionsPickerView commonIntPicker;


    public static PickPopUtils instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static PickPopUtils getInstance() {
        if (instance == null) {
            instance = new PickPopUtils();
        }
        return instance;
    }
    /**
     * Each static option factory builds a new ArrayList per call, so callers may change the result
     * without affecting later calls.
     */
    public static List<String> getHeightOptions() {
        List<String> list = new ArrayList<>();
        list.add("无所谓");
        list.add("160以下");
        list.add("160-170");
        list.add("170-180");
        list.add("180以上");
        return list;
    }

    public static List<String> getAgeOptions() {
        List<String> list = new ArrayList<>();
        list.add("无所谓");
        list.add("18-25");
        list.add("25-30");
        list.add("30-40");
        list.add("40以上");
        return list;
    }

    /**
     * The codes come back in the order listed here, not in numeric order; a picker that pairs them
     * with labels needs a label list of the same order and length.
     */
    public static List<Integer> getGenderCodes() {
        List<Integer> list = new ArrayList<>();
        list.add(3);
        list.add(1);
        list.add(2);
        return list;
    }

    /**
     * The four codes sit at the same positions as the four labels of getMaritalStatusOptions, so
     * passing both lists to showCommonIntPicker passes its equal-size check.
     */
    public static List<Integer> getMaritalStatusCodes() {
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        return list;
    }
    public static List<String> getMaritalStatusOptions() {
        List<String> list = new ArrayList<>();
        list.add("已婚");
        list.add("未婚");
        list.add("离异");
        list.add("保密");
        return list;
    }

    /**
     * With containsAny the first entry is the no-preference choice, otherwise the keep-private
     * choice, so the list always has three entries; getCarOptions builds the same list.
     */
    public static List<String> getHouseOptions(boolean containsAny) {
        List<String> list = new ArrayList<>();
        if (containsAny) {
            list.add("无所谓");
        } else {
            list.add("保密");
        }
        list.add("有");
        list.add("无");
        return list;
    }

    public static List<String> getCarOptions(boolean containsAny) {
        List<String> list = new ArrayList<>();
        if (containsAny) {
            list.add("无所谓");
        } else {
            list.add("保密");
        }
        list.add("有");
        list.add("无");
        return list;
    }

    /**
     * One code and one label at matching positions, for a picker that offers a single fixed
     * choice.
     */
    public static List<Integer> getMaleCodes() {
        List<Integer> list = new ArrayList<>();
        list.add(1);
        return list;
    }

    public static List<String> getMaleOptions() {
        List<String> list = new ArrayList<>();
        list.add("男");
        return list;
    }

    /**
     * Three ids in the order 3, 1, 2; a picker shows them by position, so this order is the order
     * on screen.
     */
    public static List<Integer> getIncomeTypeIds() {
        List<Integer> list_incomeTypeIds = new ArrayList<>();
        list_incomeTypeIds.add(3);
        list_incomeTypeIds.add(1);
        list_incomeTypeIds.add(2);
        return list_incomeTypeIds;
    }

    /**
     * The no-preference entry is added only when containsAny is true, which shifts every other
     * index by one. For example, "大专" moves from index 1 to index 2.
     */
    public static List<String> getEducationOptions(boolean containsAny) {
        List<String> list_education = new ArrayList<>();
        if (containsAny) {
            list_education.add("无所谓");
        }
        list_education.add("高中及以下");
        list_education.add("大专");
        list_education.add("本科");
        list_education.add("研究生及以上");
        return list_education;
    }


    public static List<String> getSalaryOptions(boolean containsAny) {
        List<String> list_salary = new ArrayList<>();
        if (containsAny) {
            list_salary.add("无所谓");
        }
        list_salary.add("3k以下");
        list_salary.add("3k-5k");
        list_salary.add("5k-10k");
        list_salary.add("10-20k");
        list_salary.add("20k以上");
        return list_salary;
    }


    public static List<String> getDatingPurposeOptions(boolean containsAny) {
        List<String> list_datingPurpose = new ArrayList<>();
        if (containsAny) {
            list_datingPurpose.add("无所谓");
        }
        list_datingPurpose.add("聊天交友");
        list_datingPurpose.add("恋爱相亲");
        return list_datingPurpose;
    }

    /**
     * The entries after the optional no-preference item depend on UserManager.getSex(): a value of
     * 1 gives three entries, any other value gives two.
     */
    public static List<String> getPersonalityOptions(boolean containsAny) {
        List<String> list_personality = new ArrayList<>();
        if (containsAny) {
            list_personality.add("无所谓");
        }
        if (UserManager.getSex() == 1) {
            list_personality.add("沉着稳重");
            list_personality.add("幽默开朗");
            list_personality.add("积极上进");
        } else {
            list_personality.add("温柔体贴");
            list_personality.add("乐观开朗");
        }
        return list_personality;
    }

    /**
     * Returns 91 values, 140 through 230 inclusive. getHeightLabels builds the matching labels in
     * the same order, so index i means 140 + i cm in both lists.
     */
    public static List<Integer> getHeightValues() {
        List<Integer> list_heightValues = new ArrayList<>();
        for (int i = 140; i < 231; i++) {
            list_heightValues.add(i);
        }
        return list_heightValues;
    }

    public static List<String> getHeightLabels() {
        List<String> list_heightLabels = new ArrayList<>();
        for (int i = 140; i < 231; i++) {
            list_heightLabels.add(i + "cm");
        }
        return list_heightLabels;
    }

    /**
     * Shows year, month and day wheels limited to 1 January 1960 through 31 December of the
     * current year. currentMonth is taken as 1-based and converted to Calendar's 0-based month.
     */
    public void showBirthPicker(final Context context, int currentYear, int currentMonth, int currentDay, final BirthListener listener) {
        // 时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are 0-based, so 0 here is January and 11 on the next line is December.
        startDate.set(1960, 0, 1);
        // The upper bound uses getCurrentYear(), which reads the year in GMT+8 rather than in the
        // device's time zone.
        endDate.set(getCurrentYear(), 11, 31);
        // A currentMonth of 5 becomes Calendar month 4, which is May. A month of 0 or less falls
        // back to January instead of rolling back into the previous year.
        selectedDate.set(currentYear, currentMonth > 0 ? currentMonth - 1 : 0, currentDay);

        timePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Runs when returnData() is called. The month is turned back to 1-based, so the
                // listener gets the same convention the caller passed in.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                LogUtils.logError("ccc0805", " year = " + year + ", " + "month = " + month + ", day = " + day);
                listener.onBirthClick(year, month, day);
            }
        }).setLayoutRes(R.layout.layout_time_picker_custom, new CustomListener() {
            @Override
            public void customLayout(View v) {

                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that CheckClickUtils.isFastClick() reports as too fast are dropped
                        // before any call on the picker.
                        if (CheckClickUtils.isFastClick()) {
                            return;
                        }
                        // The field is read at click time and is only assigned once build() returns,
                        // hence the null check. The other pickers below follow the same pattern.
                        if (timePicker != null) {
                            // returnData() sends the wheel's current date to the
                            // OnTimeSelectListener above. Cancel skips this call, so after a
                            // cancel the listener receives nothing.
                            timePicker.returnData();
                            timePicker.dismiss();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CheckClickUtils.isFastClick()) {
                            return;
                        }
                        if (timePicker != null) {
                            timePicker.dismiss();
                        }
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false})               // 设置显示视图 顺序 为 是否 "年月日时分秒"
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.colorTheme))
                .setSubCalSize(18)                                                        // 设置 确定 取消 按钮字体大小
                .setContentTextSize(18)                                                        // 滚轮文字大小
                .setTextColorCenter(context.getResources().getColor(R.color.common_color_222222))
                .setTextColorOut(context.getResources().getColor(R.color.color_A7A7A7))
                .setDividerColor(context.getResources().getColor(R.color.common_color_cccccc)) // 滚轮中间选中条目的分割线显示颜色
                .setDate(selectedDate)   // 设置选中时间 类型是 Calendar
                .setRangDate(startDate, endDate) // 设置可以选择的时间 开始 --- 结束 类型 Calendar
                .setLineSpacingMultiplier(2.0f)
                .build();
        timePicker.show();

    }

    /**
     * Shows two wheels, height from 140 to 230 cm and weight from 40 to 100 kg, with the current
     * values preselected; the choice comes back as two integers.
     */
    public void showWeightAndHeightPicker(final Context context, int height, int weight, final WeightAndHeightListener listener) {
        List<Integer> heights = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        List<String> heightLabels = new ArrayList<>();
        List<String> weightLabels = new ArrayList<>();
        // The value list and label list are filled in one loop, so index i means the same entry in
        // both. The wheels show the labels, while the callback reads the values.
        for (int i = 140; i < 231; i++) {
            heights.add(i);
            heightLabels.add(i + "cm");
        }
        for (int i = 40; i < 101; i++) {
            weights.add(i);
            weightLabels.add(i + "kg");
        }
        // A height or weight of zero or less counts as unset, and the wheel opens at 160 cm or 50
        // kg.
        if (height <= 0) {
            height = 160;
        }
        if (weight <= 0) {
            weight = 50;
        }
        //条件选择器
        weightAndHeightPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    // The starting wheel positions are the values minus the list starts; for
                    // example, 175 cm and 60 kg select indexes 35 and 20. The callback maps the
                    // indexes back through the same lists.
                    listener.onWeightAndHeightClick(heights.get(options1), weights.get(option2));
                }
            }
        }).setLayoutRes(R.layout.layout_picker_custom, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CheckClickUtils.isFastClick()) {
                            return;
                        }
                        if (weightAndHeightPicker != null) {
                            // Same submit steps as the birth picker: returnData() reports the
                            // wheel positions through onOptionsSelect, then the dialog closes.
                            weightAndHeightPicker.returnData();
                            weightAndHeightPicker.dismiss();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CheckClickUtils.isFastClick()) {
                            return;
                        }
                        if (weightAndHeightPicker != null) {
                            weightAndHeightPicker.dismiss();
                        }
                    }
                });
            }
        })
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.colorTheme))
                .setSubCalSize(18)
                .setContentTextSize(18)
                .setTextColorCenter(context.getResources().getColor(R.color.common_color_222222))
                .setTextColorOut(context.getResources().getColor(R.color.color_A7A7A7))
                .setDividerColor(context.getResources().getColor(R.color.common_color_cccccc))
                .setSelectOptions(height - 140, weight - 40)
                .setLineSpacingMultiplier(2.0f)
                .build();

        // setNPicker sets columns that are not linked, so the weight wheel does not change with
        // the height choice. The third column is null, which leaves two wheels.
        weightAndHeightPicker.setNPicker(heightLabels, weightLabels, null);
        weightAndHeightPicker.show();
    }

    /**
     * Receives the chosen string itself, not its index.
     */
    public interface CommonStrListener {
        void onCommonStrClick(String value);
    }

    /**
     * Preselects the first entry equal to str, so with duplicates the earliest one wins. It falls
     * back to index 0 when str is empty or not in the list. If options is null or empty, nothing
     * is shown and the listener is never called.
     */
    public void showCommonStrPickerWithTitle(Context context, final List<String> options, String str, final String title, final CommonStrListener listener) {
        int destIndex = 0;
        if (options != null && options.size() > 0) {
            if (!TextUtils.isEmpty(str)) {
                int index = options.indexOf(str);
                if (index != -1) {
                    destIndex = index;
                }
            }
            commonStrPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    if (listener != null) {
                        // option1 indexes the same list passed to setPicker, so the string
                        // returned is the one the user saw.
                        listener.onCommonStrClick(options.get(option1));
                    }
                }
            }).setLayoutRes(R.layout.layout_picker_custom, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                    // An empty or null title hides the title view entirely instead of leaving a
                    // blank row.
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckClickUtils.isFastClick()) {
                                return;
                            }
                            if (commonStrPicker != null) {
                                commonStrPicker.returnData();
                                commonStrPicker.dismiss();
                            }
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckClickUtils.isFastClick()) {
                                return;
                            }
                            if (commonStrPicker != null) {
                                commonStrPicker.dismiss();
                            }
                        }
                    });
                }
            })
                    .setTitleBgColor(context.getResources().getColor(R.color.white))
                    .setSubmitColor(context.getResources().getColor(R.color.colorTheme))
                    .setSubCalSize(18)
                    .setContentTextSize(18)
                    .setTextColorCenter(context.getResources().getColor(R.color.common_color_222222))
                    .setTextColorOut(context.getResources().getColor(R.color.color_A7A7A7))
                    .setDividerColor(context.getResources().getColor(R.color.common_color_cccccc))
                    .setSelectOptions(destIndex)
                    .setLineSpacingMultiplier(2.0f)
                    .build();
            // The options are set on the built picker before show(), as one column with no linked
            // second or third wheel.
            commonStrPicker.setPicker(options);
            commonStrPicker.show();
        }

    }

    public void showCommonStrPicker(Context context, final List<String> options, String str, final CommonStrListener listener) {
        // Passing an empty title makes the title view hidden.
        showCommonStrPickerWithTitle(context, options, str, "", listener);
    }

    /**
     * Gets the chosen value together with the label shown for it, both taken at the same index.
     */
    public interface CommonIntListener {
        void onCommonIntClick(int value, String label);
    }


    public void showCommonIntPicker(Context context, final List<Integer> options, List<String> labels, int selectValue, final CommonIntListener listener) {
        showCommonIntPickerWithTitle(context, options, labels, selectValue, "", listener);
    }

    public void showCommonIntPickerWithTitle(Context context, final List<Integer> options, final List<String> labels, int selectValue, final String title, final CommonIntListener listener) {
        // options and labels are parallel lists: both must be non-null, non-empty and the same
        // length, or nothing is shown. For example, with getHeightValues and getHeightLabels, a
        // selectValue of 170 opens at index 30 on "170cm".
        if (options != null && labels != null && options.size() > 0 && labels.size() > 0 && options.size() == labels.size()) {
            // selectValue is boxed to an Integer, so indexOf matches by value. A value that is not
            // in the list gives -1, which is replaced by index 0.
            int destIndex = options.indexOf(selectValue);
            if (destIndex == -1) {
                destIndex = 0;
            }
            commonIntPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    if (listener != null) {
                        listener.onCommonIntClick(options.get(option1), labels.get(option1));
                    }
                }
            }).setLayoutRes(R.layout.layout_picker_custom, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                    Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                    TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckClickUtils.isFastClick()) {
                                return;
                            }
                            if (commonIntPicker != null) {
                                commonIntPicker.returnData();
                                commonIntPicker.dismiss();
                            }
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckClickUtils.isFastClick()) {
                                return;
                            }
                            if (commonIntPicker != null) {
                                commonIntPicker.dismiss();
                            }
                        }
                    });
                }
            })
                    .setTitleBgColor(context.getResources().getColor(R.color.white))
                    .setSubmitColor(context.getResources().getColor(R.color.colorTheme))
                    .setSubCalSize(18)
                    .setContentTextSize(18)
                    .setTextColorCenter(context.getResources().getColor(R.color.common_color_222222))
                    .setTextColorOut(context.getResources().getColor(R.color.color_A7A7A7))
                    .setDividerColor(context.getResources().getColor(R.color.common_color_cccccc))
                    .setSelectOptions(destIndex)
                    .setLineSpacingMultiplier(2.0f)
                    .build();
            // The wheel shows the labels; the integer values reach the caller only through the
            // listener.
            commonIntPicker.setPicker(labels);
            commonIntPicker.show();
        }
    }

    /**
     * Reads the year in the fixed GMT+8 zone, so around New Year it can differ from the device's
     * local year.
     */
    public final int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return calendar.get(Calendar.YEAR);
    }


    /**
     * month is 1-based, as converted back in showBirthPicker.
     */
    public interface BirthListener {
        void onBirthClick(int year, int month, int day);
    }

    /**
     * The values are in cm and kg, taken from the lists built in showWeightAndHeightPicker.
     */
    public interface WeightAndHeightListener {
        void onWeightAndHeightClick(int height, int weight);
    }


}

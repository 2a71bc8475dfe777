// Stand-in for the Android-PickerView library (2.x API): a dialog with month, day, hour and
// minute wheels; "确定" reports the chosen moment, in the year of the set time, to the
// OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private int startYear = 1900, endYear = 2100;
    private boolean cyclic = true;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time.setTime(date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker month = wheel(wheels, 1, 12, time.get(Calendar.MONTH) + 1);
        // The day wheel always runs from 1 to 31 whatever the month, unlike the library's, which
        // follows the month's length; the day is clamped on confirm instead, so 31 with February
        // 2023 gives 28.
        final NumberPicker day = wheel(wheels, 1, 31, time.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = wheel(wheels, 0, 23, time.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = wheel(wheels, 0, 59, time.get(Calendar.MINUTE));
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = Math.max(startYear, Math.min(endYear, time.get(Calendar.YEAR)));
                        time.clear();
                        time.set(year, month.getValue() - 1, 1, hour.getValue(), minute.getValue());
                        time.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        if (listener != null) {
                            listener.onTimeSelect(time.getTime());
                        }
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(cyclic);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}

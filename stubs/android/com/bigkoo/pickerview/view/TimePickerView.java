// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view): wheels for the chosen date fields within a range
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    /** The fields of type[0..5]: year, month, day, hour, minute, second. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar date, start, end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, Calendar date, Calendar start, Calendar end, String title,
                          boolean isDialog, boolean showOther) {
        super(context, title, Color.LTGRAY, isDialog, showOther);
        this.listener = listener;
        this.changeListener = changeListener;
        this.date = (Calendar) date.clone();
        this.start = start;
        this.end = end;
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < type.length && type[i]) {
                final int index = i;
                wheels[i] = addWheel();
                wheels[i].setOnValueChangedListener((wheel, old, value) -> onWheel(index, value));
            }
        }
        clampAndShow();
    }

    private void onWheel(int index, int value) {
        int day = index == 2 ? value : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        if (index != 2) {
            date.set(FIELDS[index], index == 1 ? value - 1 : value);
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndShow();
        if (changeListener != null) {
            changeListener.onTimeSelectChanged(date.getTime());
        }
    }

    private void clampAndShow() {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        // Within the start or end year, the month and day wheels here still span 1 to 12 and the
        // whole month, whereas Android-PickerView narrows them to the range. An out-of-range pick
        // is only pulled back by the clamp above.
        int[] max = {end != null ? end.get(Calendar.YEAR) : 2100, 12, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] min = {start != null ? start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setMaxValue(max[i]);
                wheels[i].setMinValue(min[i]);
                wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
        }
    }

    @Override
    protected void onConfirm(View confirm) {
        listener.onTimeSelect(date.getTime(), confirm);
    }

    @Override
    protected void onOther() {
        listener.otherSelect();
    }
}

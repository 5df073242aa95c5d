// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): one or two linked option wheels
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** Items show as their String.valueOf. */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker first, second;
    private final int selected;
    private List<? extends List<?>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int dividerColor,
                             int textColorCenter, int textSizeSp, int selected, boolean showOther) {
        super(context, title, dividerColor, false, showOther);
        this.listener = listener;
        this.selected = selected;
        first = addWheel();
        second = addWheel();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics());
        for (NumberPicker wheel : new NumberPicker[]{first, second}) {
            wheel.setTextColor(textColorCenter);
            wheel.setTextSize(px);
        }
        first.setOnValueChangedListener((wheel, old, value) -> fillSecond());
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null);
    }

    /** {@code options2.get(i)} are the second column's options for the first column's option i. */
    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options2 = options2;
        fill(first, options1, selected);
        fillSecond();
    }

    private void fillSecond() {
        second.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        if (options2 != null) {
            fill(second, options2.get(first.getValue()), 0);
        }
    }

    private static void fill(NumberPicker wheel, List<?> options, int value) {
        String[] names = new String[Math.max(1, options.size())];
        names[0] = "";
        for (int i = 0; i < options.size(); i++) {
            names[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(Math.max(0, value), names.length - 1));
    }

    @Override
    protected void onConfirm(View confirm) {
        // The third position is always 0 here, whereas Android-PickerView's OptionsPickerView
        // reports the position chosen in a third column when one is set.
        listener.onOptionsSelect(first.getValue(), options2 == null ? 0 : second.getValue(), 0, confirm);
    }

    @Override
    protected void onOther() {
        listener.otherSelect();
    }
}

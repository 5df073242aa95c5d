// Stand-in for the Android-PickerView fork's OnTimeSelectListener (com.bigkoo.pickerview.listener)
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** The date chosen; {@code v} is the confirm button. */
    void onTimeSelect(Date date, View v);

    /** The "any" (不限) button was chosen. */
    void otherSelect();
}

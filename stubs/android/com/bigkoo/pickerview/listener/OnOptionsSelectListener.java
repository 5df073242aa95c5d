// Stand-in for the Android-PickerView fork's OnOptionsSelectListener (com.bigkoo.pickerview.listener)
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The positions chosen in the columns; {@code v} is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);

    /** The "any" (不限) button was chosen. */
    void otherSelect();
}
